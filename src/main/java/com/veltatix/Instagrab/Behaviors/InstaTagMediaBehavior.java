/*
 * Loads pages of media for one tag name into MediaVO entries on the owner fragment's list. The
 * cursor goes out as max_id and comes back under next_max_id. Paging continues only when the
 * response says more are available and also gives a non-empty cursor.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaTagMediaBehavior extends InstaBaseBehavior implements Cloneable {

    /**
     * Tag whose media are fetched; set once at construction.
     */
    private String strTagName;

    public InstaTagMediaBehavior(String tagName) {
        super("max_id", "next_max_id");
        strTagName = tagName;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetTagMedia(strTagName, getDefaultParam(), new BaseDataEngine.JsonCallBack() {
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

        // Example: more_available true with next_max_id "" or absent ends paging, so
        // handleResponse leaves the list in pull-from-start mode.
        if(jsonObject.optBoolean("more_available") && !jsonObject.optString(strResponsePagination).equals("")) {
            ownerFragment.mbHasMore = true;
            ownerFragment.mstrNextPageToLoad = jsonObject.optString(strResponsePagination);
        }
        else {
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }

        JSONArray itemsArray = jsonObject.optJSONArray("items");
        if(itemsArray != null && itemsArray.length() > 0) {
            for (int i = 0; i < itemsArray.length(); i++) {
                try {
                    JSONObject mediaObj = itemsArray.getJSONObject(i);
                    // Items use the base getModelByJson; a failing item is skipped.
                    ownerFragment.mDataAry.add(getModelByJson(mediaObj));
                } catch (Exception e) {
                }
            }
        }
    }
}
