package com.veltatix.Instagrab.Util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.talrodex.download.DownloadConfig;
import com.talrodex.download.DownloadManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static Context mContext;
    public static DownloadManager downloadMgr;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The engine's session cookies are kept in the app's preferences: a new process starts with the saved session
        OkHttpUtils.initClient(new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                HashMap<String, String> saved = savedCookies();
                for (Cookie cookie : cookies) {
                    saved.put(cookie.domain() + cookie.path() + " " + cookie.name(), cookie + "; domain=" + cookie.domain());
                }
                CommonUtil.savePrefObject("cookies", saved);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>();
                for (String strCookie : savedCookies().values()) {
                    Cookie cookie = Cookie.parse(url, strCookie);
                    if (cookie != null && cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                        cookies.add(cookie);
                    }
                }
                return cookies;
            }
        }).build());

        downloadMgr = new DownloadManager(new DownloadConfig(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                new File(getExternalCacheDir(), "tmp")));

        // Billing is set up at the start, so the purchases are known before the start's ad
        PurchaseHandler.getInstance();
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> savedCookies() {
        HashMap<String, String> saved = CommonUtil.getPrefObject("cookies", HashMap.class);
        return saved == null ? new HashMap<String, String>() : saved;
    }

    public static Context getAppContext() {
        return mContext;
    }
}
