/*
 * Holds the shared paging logic that list fragments use to load pages from a remote JSON service
 * into the fragment's list. A subclass's loadData sends a request, usually with getDefaultParam as
 * its paging parameters. It routes both outcomes into handleResponse, which calls handleSuccess to
 * parse the page and then refreshes the adapter and the list mode. All state lives on the owning
 * fragment: the data list, the has-more flag and the next-page cursor. handleSuccess rewrites
 * these on each response, and getDefaultParam reads the cursor for the next request.
 */
package com.veltatix.Instagrab.Behaviors;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.model.MediaVO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaBaseBehavior implements Cloneable {

    /**
     * Fragment whose list, adapter and paging fields this behavior reads and writes;
     * handleResponse and handleSuccess return early while it is null or detached from its
     * activity.
     */
    public BaseListFragment ownerFragment;

    /**
     * Query key under which getDefaultParam sends the cursor; the response key below is read only
     * by subclasses that take the cursor from the response.
     */
    public String strRequestPagination;
    public String strResponsePagination;

    public InstaBaseBehavior(){
        strRequestPagination = "";
        strResponsePagination = "";
    }

    public InstaBaseBehavior(String requestPageString, String responsePageString){
        strRequestPagination = requestPageString;
        strResponsePagination = responsePageString;
    }

    @Override
    public Object clone() {
        try {
            InstaBaseBehavior copyBehavior = (InstaBaseBehavior) super.clone();
            // The copy starts unattached, so its loads do nothing until a new owner fragment is
            // assigned.
            copyBehavior.ownerFragment = null;
            return copyBehavior;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadData(boolean isPullToRefresh) {}

    public Map<String, String> getDefaultParam() {
        // Needs ownerFragment to be set. A null cursor (first page, or paging ended) returns null
        // rather than an empty map.
        if(this.ownerFragment.mstrNextPageToLoad != null){
            Map<String, String> defaultParams = new HashMap<>();
            defaultParams.put(strRequestPagination, this.ownerFragment.mstrNextPageToLoad);
            return defaultParams;
        }
        else
            return null;
    }

    public void handleResponse(JSONObject jsonObject, String text, boolean isPullToRefresh) {
        if(ownerFragment == null || ownerFragment.getActivity() == null)
            return;

        if (jsonObject != null) {
            this.handleSuccess(jsonObject, isPullToRefresh);
            ownerFragment.mAdapter.notifyDataSetChanged();
            // BOTH lets the user pull from the end to load the next page; with no more pages, only
            // pull-from-start refresh is offered.
            ownerFragment.mListView.setMode(ownerFragment.mbHasMore
                    ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            ownerFragment.postHandleSuccess();
        }
        else
            this.ownerFragment.handleError(text);

        // Runs after success and error alike, so the refresh indicator stops in both cases.
        ownerFragment.mListView.onRefreshComplete();
    }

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
                    JSONObject mediaObj = itemsArray.getJSONObject(i);
                    // A failing item is skipped and the loop goes on with the rest.
                    ownerFragment.mDataAry.add(getModelByJson(mediaObj));
                } catch (Exception e) {
                }
            }

            // The id of the last loaded item is the cursor for the next page
            if(ownerFragment.mbHasMore) {
                if (ownerFragment.mDataAry.size() > 0) {
                    // The cast assumes getModelByJson returns MediaVO; subclasses returning other
                    // types override handleSuccess. Example: if the last item's id is 123, the
                    // next request sends 123 under the request key.
                    MediaVO imgVO = (MediaVO) ownerFragment.mDataAry.get(ownerFragment.mDataAry.size() - 1);
                    ownerFragment.mstrNextPageToLoad = imgVO.strId;
                } else {
                    ownerFragment.mbHasMore = false;
                    ownerFragment.mstrNextPageToLoad = null;
                }
            }
            else{
                ownerFragment.mstrNextPageToLoad = null;
            }
        }
        else{
            ownerFragment.mbHasMore = false;
            ownerFragment.mstrNextPageToLoad = null;
        }
    }

    public Object getModelByJson(JSONObject jsonObj){
        return new MediaVO(jsonObj);
    }
}
