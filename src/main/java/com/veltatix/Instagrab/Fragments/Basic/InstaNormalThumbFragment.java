/*
 * Thumbnail grid that only supports pull-down refresh and starts its first load by itself 500 ms
 * after setup. The load starts through setRefreshing, which BaseListFragment turns into pullLoad.
 */
package com.veltatix.Instagrab.Fragments.Basic;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;

public class InstaNormalThumbFragment extends BaseGridFragment {
    @SuppressLint("ValidFragment")
    public InstaNormalThumbFragment(String title, InstaBaseBehavior behavior) {
        super(title, behavior);
    }

    @SuppressLint("ValidFragment")
    public InstaNormalThumbFragment(String title) {
        super(title);
    }

    public InstaNormalThumbFragment() {
        super();
    }

    @Override
    public void otherInit(View rootView) {
        super.otherInit(rootView);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The delay lets the newly created list finish setup before the refresh starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
    }
}
