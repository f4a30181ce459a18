package com.veltatix.Instagrab.HTTP;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class BaseDataEngine {
    // The API's address; the "instagrab.api" setting points the app at another server
    public static String getApiUrl() {
        return System.getProperty("instagrab.api", "https://i.instagram.com/api/v1/");
    }

    public static abstract class JsonCallBack extends Callback<JSONObject> {
        @Override
        public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
            return new JSONObject(response.body().string());
        }
    }

    protected static void doGet(String strPath, Map<String, String> params, JsonCallBack callback) {
        OkHttpUtils.get().url(getApiUrl() + strPath).params(params).build().execute(callback);
    }

    protected static void doPost(String strPath, Map<String, String> params, JsonCallBack callback) {
        OkHttpUtils.post().url(getApiUrl() + strPath).params(params).build().execute(callback);
    }
}
