/*
 * Shows items that were already loaded elsewhere, opened at a chosen position, and hands the
 * possibly extended list back when it goes away. The creator passes in the items, paging state and
 * start index. The fragment copies them, keeps paging with its own clone of the behavior, and
 * scrolls to the start index in finalInit. In onDetach it reports the items, paging state and
 * first visible row to the OnDetachListener.
 */
package com.veltatix.Instagrab.Fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Adapters.DetailFragAdapter;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;

import java.util.ArrayList;

public class DetailFragment extends BaseListFragment {
    @SuppressLint("ValidFragment")
    public DetailFragment(String title, InstaBaseBehavior aInBehavior, ArrayList<Object> dataArray, boolean hasMore, String nextPageToLoad, int initPos, OnDetachListener aListener) {
        // The fragment works on a cloned behavior and a new list built from dataArray, so paging
        // here does not act on the caller's behavior object or add to the caller's list.
        super(title, (InstaBaseBehavior) aInBehavior.clone());
        mDataAry = new ArrayList<>(dataArray);
        mbHasMore = hasMore;
        mstrNextPageToLoad = nextPageToLoad;
        mnInitPos = initPos;
        mListener = aListener;
    }

    private OnDetachListener mListener;

    public DetailFragment() {
        super();
    }

    private int mnInitPos;

    @Override
    public void otherInit(View _rootView) {
        super.otherInit(_rootView);

        // When more pages exist, pulling from the end is also enabled so they can be loaded;
        // otherwise only refresh from the top is allowed.
        if (mbHasMore) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Override
    public void finalInit(View _rootView) {
        super.finalInit(_rootView);

        mListView.getRefreshableView().setSelection(mnInitPos);
    }

    @Override
    public BaseAdapter createAdapter() {
        return new DetailFragAdapter(getActivity(), mDataAry);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // This position is passed on so the caller can restore its own scroll to where the user
        // stopped.
        int firstVisiblePos = mListView.getRefreshableView().getFirstVisiblePosition();

        if (mListener != null) {
            // A fresh copy is handed over, so the listener gets a list that this fragment does not
            // change afterwards.
            mListener.onDetailDetach(new ArrayList<>(mDataAry), mbHasMore, mstrNextPageToLoad, firstVisiblePos);
        }
    }

    public interface OnDetachListener {
        void onDetailDetach(ArrayList<Object> dataAry, boolean hasMore, String strNextToLoad, int firstVisiblePos);
    }
}
