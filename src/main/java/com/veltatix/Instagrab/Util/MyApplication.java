package com.veltatix.Instagrab.Util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.talrodex.download.DownloadConfig;
import com.talrodex.download.DownloadManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static Context mContext;
    public static DownloadManager downloadMgr;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The engine's session cookie is kept by the client
        OkHttpUtils.initClient(new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(new CookieManager())).build());

        downloadMgr = new DownloadManager(new DownloadConfig(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                new File(getExternalCacheDir(), "tmp")));
    }

    public static Context getAppContext() {
        return mContext;
    }
}
