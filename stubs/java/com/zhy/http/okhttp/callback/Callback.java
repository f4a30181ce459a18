// Replacement for com.zhy:okhttputils (see OkHttpUtils): the callback in the form the app calls it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public void inProgress(float progress, long total, int id) {
    }

    // Runs on the network thread
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, String errMsg, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
