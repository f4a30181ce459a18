/*
 * Fetches the following list of the user id given at construction, sending the cursor from
 * getDefaultParam. Parsing of users and paging is left to UserFollowBaseBehavior.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;

import okhttp3.Call;

import org.json.JSONObject;

public class UserFollowingBehavior extends UserFollowBaseBehavior {

    public UserFollowingBehavior(String userId) {
        super(userId);
    }

    @Override
    public void loadData(boolean isPullToRefresh){
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        InstagramDataEngine.doPrivateGetFollowings(strUserId, getDefaultParam(), new BaseDataEngine.JsonCallBack() {
            @Override
            public void onError(Call call, String text, Exception e, int id) {
                // Failures reach handleError with an empty text; the list is left as it is.
                handleResponse(null, "", false);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                // The refresh flag from the request is passed through, so a pull-to-refresh
                // replaces the list instead of appending to it.
                handleResponse(jsonObject, null, isPullToRefresh);
            }
        });
    }
}
