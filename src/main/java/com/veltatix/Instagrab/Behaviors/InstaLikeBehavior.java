/*
 * Loads pages of media from doPrivateGetMyLikes, sending the cursor under max_id. Parsing is left
 * to the base handleSuccess, which takes the next cursor from the id of the last item in the list.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;

import okhttp3.Call;

import org.json.JSONObject;

public class InstaLikeBehavior extends InstaBaseBehavior implements Cloneable {

    public InstaLikeBehavior() {
        super("max_id", "");
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetMyLikes(getDefaultParam(), new BaseDataEngine.JsonCallBack() {
            @Override
            public void onError(Call call, String text, Exception e, int id) {
                // Failures reach the fragment's handleError with an empty text; the list is left
                // as it is.
                handleResponse(null, "", false);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                handleResponse(jsonObject, null, isPullToRefresh);
            }
        });
    }

    @Override
    public Object clone() {
        return super.clone();
    }
}
