// Replacement for com.zhy:okhttputils (see OkHttpUtils): builds a GET or form POST and runs it.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final boolean bPost;
    private String url;
    private Map<String, String> params;

    public RequestCall(boolean post) {
        bPost = post;
    }

    public RequestCall url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        return this;
    }

    public void execute(final Callback callback) {
        Request request;
        try {
            request = buildRequest();
        } catch (Exception e) {
            if (callback != null) OkHttpUtils.runOnMainThread(() -> callback.onError(null, e.getMessage(), e, 0));
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) OkHttpUtils.runOnMainThread(() -> callback.onError(call, e.getMessage(), e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try (Response res = response) {
                    if (!res.isSuccessful()) {
                        final String body = res.body().string();
                        final IOException e = new IOException("HTTP " + res.code());
                        OkHttpUtils.runOnMainThread(() -> callback.onError(call, body, e, 0));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(res, 0);
                    OkHttpUtils.runOnMainThread(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    OkHttpUtils.runOnMainThread(() -> callback.onError(call, e.getMessage(), e, 0));
                }
            }
        });
    }

    private Request buildRequest() {
        if (bPost) {
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) params.forEach(body::add);
            return new Request.Builder().url(url).post(body.build()).build();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) params.forEach(urlBuilder::addQueryParameter);
        return new Request.Builder().url(urlBuilder.build()).build();
    }
}
