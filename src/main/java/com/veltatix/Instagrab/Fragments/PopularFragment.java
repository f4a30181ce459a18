/*
 * Grid of popular media that refreshes itself shortly after its view is built and puts an explore
 * button in the action bar that opens search. The title and loading behavior are fixed by the
 * no-argument constructor.
 */
package com.veltatix.Instagrab.Fragments;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Behaviors.InstaPopularBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.R;

public class PopularFragment extends BaseGridFragment {
    public PopularFragment() {
        super("Popular", new InstaPopularBehavior());
    }


    @Override
    public void otherInit(View _rootView) {
        super.otherInit(_rootView);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Same 500 ms deferred start as the other self-refreshing lists, posted after the mode is
        // set so that only a pull from the top is possible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void setupNaviItems() {
        super.setupNaviItems();

        mActionBar.addRightButton(R.drawable.explore, 0, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The host activity must be a BaseInMainActivity, or this cast fails when the
                // button is tapped.
                SearchFragment aSearchFragment = new SearchFragment();
                ((BaseInMainActivity) getActivity()).pushFragment(aSearchFragment);
            }
        });
    }
}
