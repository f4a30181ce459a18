/*
 * Loads the feed returned by doPrivateGetMyFeed, page by page, into MediaVO entries on the owner
 * fragment's list. handleSuccess drops entries without an id through getModelByJson. It takes the
 * next cursor from the response's top-level next_max_id instead of from the last item.
 */
package com.veltatix.Instagrab.Behaviors;

import android.text.TextUtils;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.model.MediaVO;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaFeedBehavior extends InstaBaseBehavior implements Cloneable {

    public InstaFeedBehavior() {
        // The response key is empty because handleSuccess reads next_max_id directly.
        super("max_id", "");
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetMyFeed(getDefaultParam(), new BaseDataEngine.JsonCallBack() {
            @Override
            public void onError(Call call, String text, Exception e, int id) {
                handleResponse(null, "", false);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                handleResponse(jsonObject, null, isPullToRefresh);
            }
        });
    }

    @Override
    public void handleSuccess(JSONObject jsonObject, boolean isPullToRefresh) {
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        if(isPullToRefresh)
            ownerFragment.mDataAry.clear();

        if(jsonObject.optBoolean("more_available")) {
            ownerFragment.mbHasMore = true;
        }
        else {
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }

        JSONArray itemsArray = jsonObject.optJSONArray("items");
        if(itemsArray != null && itemsArray.length() > 0) {
            for (int i = 0; i < itemsArray.length(); i++) {
                try {
                    JSONObject feedObj = itemsArray.getJSONObject(i);
                    // Entries whose model comes back null, meaning they have no id, are not added.
                    if(getModelByJson(feedObj) != null)
                        ownerFragment.mDataAry.add(getModelByJson(feedObj));
                } catch (Exception e) {
                }
            }
        }

        // Done after the loop, so the cursor does not depend on which items parsed. If
        // more_available is true but next_max_id is absent, optString gives an empty string, not
        // null.
        if(ownerFragment.mbHasMore) {
            ownerFragment.mstrNextPageToLoad = jsonObject.optString("next_max_id");
        }
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    // Feed entries without an id are skipped
    @Override
    public Object getModelByJson(JSONObject jsonObj){
        MediaVO imgVO = new MediaVO(jsonObj);
        // TextUtils.isEmpty treats both null and "" as missing.
        return TextUtils.isEmpty(imgVO.strId) ? null : imgVO;
    }
}
