package com.veltatix.Instagrab.Fragments;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Behaviors.InstaLikeBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;

public class LikesFragment extends BaseGridFragment {
    public LikesFragment() {
        super("Likes", new InstaLikeBehavior());
    }

    @Override
    public void otherInit(View _rootView) {
        super.otherInit(_rootView);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
    }
}
