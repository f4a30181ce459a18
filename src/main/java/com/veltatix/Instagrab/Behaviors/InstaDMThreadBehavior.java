/*
 * Loads pages of direct-message threads and turns each thread JSON into a DMThreadVO on the owner
 * fragment's list. loadData passes the current cursor from getDefaultParam. handleSuccess reads
 * paging and threads from the nested inbox object rather than the top level.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.model.DMThreadVO;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaDMThreadBehavior extends InstaBaseBehavior implements Cloneable {

    public InstaDMThreadBehavior() {
        // The cursor goes out as max_id.
        super("max_id", "next_max_id");
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetDirectThreads(getDefaultParam(), new BaseDataEngine.JsonCallBack() {
            @Override
            public void onError(Call call, String text, Exception e, int id) {
                // Errors reach handleResponse with a null object, so the fragment's handleError
                // runs with an empty text.
                handleResponse(null, "", false);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                handleResponse(jsonObject, null, isPullToRefresh);
            }
        });
    }

    @Override
    public Object getModelByJson(JSONObject jsonObj){
        return new DMThreadVO(jsonObj);
    }

    @Override
    public void handleSuccess(JSONObject jsonObject, boolean isPullToRefresh) {
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        if(isPullToRefresh)
            ownerFragment.mDataAry.clear();

        JSONObject inBox = jsonObject.optJSONObject("inbox");

        if(inBox != null) {
            if(inBox.optBoolean("more_available")) {
                ownerFragment.mbHasMore = true;
                // The cursor is stored as a decimal string; a missing next_max_id yields "0",
                // since optLong defaults to 0.
                ownerFragment.mstrNextPageToLoad = Long.toString(inBox.optLong("next_max_id"));
            }
            else{
                ownerFragment.mbHasMore = false;
                ownerFragment.mstrNextPageToLoad = null;
            }

            JSONArray threadArray = inBox.optJSONArray("threads");
            if(threadArray != null) {
                for (int i = 0; i < threadArray.length(); i++) {
                    JSONObject threadObj = threadArray.optJSONObject(i);
                    // optJSONObject yields null for a non-object entry, and that null is still
                    // passed to the DMThreadVO constructor.
                    ownerFragment.mDataAry.add(getModelByJson(threadObj));
                }
            }
        }
        else {
            // A response without inbox ends paging and adds nothing.
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }
    }
}
