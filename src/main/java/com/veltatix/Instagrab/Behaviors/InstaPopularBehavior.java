/*
 * Loads the popular media list without any paging parameter and parses it with its own
 * handleSuccess. The default constructor leaves both paging keys empty, because the request never
 * uses a cursor.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaPopularBehavior extends InstaBaseBehavior implements Cloneable {

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        // getDefaultParam is not called, so mstrNextPageToLoad is never sent and each call hits
        // the same unpaged request.
        InstagramDataEngine.doPrivateGetPopular(new BaseDataEngine.JsonCallBack() {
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

        // More is reported after any non-empty page, which keeps pull-from-end enabled, while the
        // cursor stays null.
        ownerFragment.mbHasMore = true;
        ownerFragment.mstrNextPageToLoad = null;

        JSONArray itemsArray = jsonObject.optJSONArray("items");
        if(itemsArray != null && itemsArray.length() > 0) {
            for (int i = 0; i < itemsArray.length(); i++) {
                try {
                    JSONObject feedObj = itemsArray.getJSONObject(i);
                    ownerFragment.mDataAry.add(getModelByJson(feedObj));
                } catch (Exception e) {
                }
            }

            // This checks the whole list, not only this page. On a non-refresh load with earlier
            // rows, a page where every item failed still leaves more enabled.
            if(ownerFragment.mDataAry.size() == 0) {
                ownerFragment.mbHasMore = false;
                ownerFragment.mstrNextPageToLoad = null;
            }
        }
        else{
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }
    }

    @Override
    public Object clone() {
        return super.clone();
    }
}
