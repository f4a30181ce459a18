/*
 * Shows a list of direct-message threads. The base list fragment supplies the data list and the
 * pull-to-refresh view; this class adds the row adapter and, once the view is set up, styles the
 * dividers and starts a first refresh on its own.
 */
package com.veltatix.Instagrab.Fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Adapters.DMThreadItemAdapter;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.R;

public class DMThreadFragment extends BaseListFragment {
    @SuppressLint("ValidFragment")
    public DMThreadFragment(String title, InstaBaseBehavior aInBehavior) {
        super(title, aInBehavior);

    }

    public DMThreadFragment() {
        super();
    }

    @Override
    public BaseAdapter createAdapter() {
        return (new DMThreadItemAdapter(getActivity(), mDataAry));
    }

    @Override
    public void otherInit(View _rootView) {
        super.otherInit(_rootView);

        Drawable divider = getResources().getDrawable(R.drawable.common_cell_divider);
        mListView.getRefreshableView().setDivider(divider);
        mListView.getRefreshableView().setDividerHeight(2);


        // Only pulling down from the top is enabled, so there is no load-more gesture at the
        // bottom of the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The first refresh is posted on a Handler 500 ms later instead of running inside
        // initialization, so it starts after this setup has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);

    }
}
