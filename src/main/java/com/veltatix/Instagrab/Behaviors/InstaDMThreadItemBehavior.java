/*
 * Loads pages of items from one direct-message thread, identified by the id given at construction,
 * and keeps only media items as MediaVO entries on the owner fragment's list. loadData sends the
 * thread id together with the cursor from getDefaultParam. handleSuccess reads paging and items
 * from the nested thread object.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.model.MediaVO;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaDMThreadItemBehavior extends InstaBaseBehavior implements Cloneable {

    /**
     * Thread whose items are fetched; set once in the constructor and carried over by clone.
     */
    private String mstrThreadId;

    public InstaDMThreadItemBehavior(String strThreadId) {
        super("max_id", "next_max_id");
        mstrThreadId = strThreadId;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetDirectThreadItems(mstrThreadId, getDefaultParam(), new BaseDataEngine.JsonCallBack() {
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
    public Object getModelByJson(JSONObject jsonObj){
        // Uses the two-argument MediaVO constructor, unlike the base behavior.
        return new MediaVO(jsonObj, true);
    }

    @Override
    public void handleSuccess(JSONObject jsonObject, boolean isPullToRefresh) {
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        if(isPullToRefresh)
            ownerFragment.mDataAry.clear();

        JSONObject threadObj = jsonObject.optJSONObject("thread");

        if(threadObj != null) {
            // Paging here follows more_available_max, not more_available, and the cursor is kept
            // as the raw string.
            if(threadObj.optBoolean("more_available_max")) {
                ownerFragment.mbHasMore = true;
                ownerFragment.mstrNextPageToLoad = threadObj.optString("next_max_id");
            }
            else{
                ownerFragment.mbHasMore = false;
                ownerFragment.mstrNextPageToLoad = null;
            }

            // Only media items of the thread are listed
            JSONArray itemArray = threadObj.optJSONArray("items");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObj = itemArray.optJSONObject(i);

                // Entries are filtered by item_type, so a page can add fewer rows than it
                // returned, or none.
                if(itemObj.optString("item_type").equals("media")) {
                    ownerFragment.mDataAry.add(getModelByJson(itemObj));
                }
            }
        }
        else {
            // A response without a thread object ends paging and adds nothing.
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }
    }
}
