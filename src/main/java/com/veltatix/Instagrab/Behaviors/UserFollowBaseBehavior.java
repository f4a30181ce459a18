/*
 * Shared parsing for follower and following lists. Subclasses supply loadData, and this class
 * turns each entry of the users array into an IGUserVO on the owner fragment's list. Paging
 * continues while the response carries next_max_id, whose value becomes the next max_id.
 */
package com.veltatix.Instagrab.Behaviors;

import com.veltatix.Instagrab.model.IGUserVO;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFollowBaseBehavior extends InstaBaseBehavior implements Cloneable {

    /**
     * User whose list is fetched, read by the subclasses' loadData.
     */
    protected String strUserId;

    public UserFollowBaseBehavior(String userId) {
        super("max_id", "next_max_id");
        strUserId = userId;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public Object getModelByJson(JSONObject jsonObj){
        return new IGUserVO(jsonObj);
    }

    @Override
    public void handleSuccess(JSONObject jsonObject, boolean isPullToRefresh) {
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        if(isPullToRefresh)
            ownerFragment.mDataAry.clear();

        // has() checks only that the key is present, so a next_max_id with an empty value still
        // keeps paging on.
        if(jsonObject.has(strResponsePagination)) {
            ownerFragment.mbHasMore = true;
            ownerFragment.mstrNextPageToLoad = jsonObject.optString(strResponsePagination);
        }
        else {
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }

        JSONArray usersArray = jsonObject.optJSONArray("users");
        if(usersArray != null) {
            for (int i = 0; i < usersArray.length(); i++) {
                JSONObject userObj = usersArray.optJSONObject(i);
                // A non-object entry becomes null through optJSONObject and is still passed to the
                // IGUserVO constructor.
                ownerFragment.mDataAry.add(getModelByJson(userObj));
            }
        }
    }
}
