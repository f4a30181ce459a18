/*
 * Base for pull-to-refresh list screens. onCreateView inflates the layout, gets the adapter from
 * createAdapter, routes pull gestures to pullLoad or loadMore, then calls the otherInit and
 * finalInit hooks around attaching the adapter. Loading is delegated to an optional behavior
 * object that gets a back-reference to this fragment. Without a behavior, a refresh just ends at
 * once.
 */
package com.veltatix.Instagrab.Fragments.Basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.widget.CYActionBar;

import java.util.ArrayList;

public class  BaseListFragment extends BaseFragment {
    public PullToRefreshListView mListView;
    public BaseAdapter mAdapter;

    /**
     * Paging state; a null token stands for the first page, as pullLoad resets it before each full
     * reload.
     */
    public boolean mbHasMore = false;
    public String mstrNextPageToLoad = null;
    public InstaBaseBehavior mBehavior = null;

    public ArrayList<Object> mDataAry;

    public BaseListFragment() {
        super();
        mBehavior = null;
        mDataAry = new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public BaseListFragment(String title) {
        super(title);

        mBehavior = null;
        mDataAry = new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public BaseListFragment(String title, InstaBaseBehavior behavior) {
        super(title);

        mBehavior = behavior;
        if (mBehavior != null) {
            // Gives the behavior a back-reference so it can reach this fragment's list and paging
            // state.
            mBehavior.ownerFragment = this;
        }

        mDataAry = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_list, container, false);

        mActionBar = (CYActionBar)rootView.findViewById(R.id.actionbar);
        mListView = (PullToRefreshListView)rootView.findViewById(R.id.listViewControl);

        // The adapter is created before otherInit(), so derived classes can supply their own through createAdapter().
        mAdapter = createAdapter();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullLoad();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // Pull-to-refresh 2.1.1 doesn't call the listener on setRefreshing(): a manual refresh loads the first page here
        mListView.setOnPullEventListener((refreshView, state, direction) -> {
            if (state == PullToRefreshBase.State.MANUAL_REFRESHING) pullLoad();
        });

        // otherInit runs before setAdapter, so subclasses can configure the list while the adapter
        // is not attached yet.
        otherInit(rootView);

        mListView.setAdapter(mAdapter);

        finalInit(rootView);

        return rootView;
    }

    public void pullLoad() {
        // Clears the token so the reload starts from the first page; bReplace true signals that
        // existing items are replaced.
        mstrNextPageToLoad = null;
        loadData(true);
    }

    public void loadMore() {
        // Keeps mstrNextPageToLoad, so loading continues from the stored page.
        loadData(false);
    }

    public void loadData(boolean bReplace) {
        if (mBehavior != null) {
            mBehavior.loadData(bReplace);
        } else {
            // Without a behavior nothing is loaded, so the refresh indicator is stopped here
            // instead of staying on.
            mListView.onRefreshComplete();
        }
    }

    public void handleError(String strError) {
        // strError is ignored; every error shows the same toast.
        Toast.makeText(getActivity(), "Error. Please Try Logout & Login Again", Toast.LENGTH_LONG).show();
    }

    public void postHandleSuccess() {

    }

    /**
     * Returning null leaves the list without an adapter; subclasses override this to supply one.
     */
    public BaseAdapter createAdapter() {
        return null;
    }

    public void finalInit(View rootView) {

    }

    public void otherInit(View rootView) {

    }
}
