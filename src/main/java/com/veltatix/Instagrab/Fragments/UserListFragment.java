/*
 * List of users with dividers, loaded automatically when the fragment appears and refreshed only
 * by pulling down. Tapping a row opens that user's profile in a new pushed fragment. The adapter
 * is built around the list view, which BaseListFragment has already found before calling
 * createAdapter.
 */
package com.veltatix.Instagrab.Fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Adapters.UserItemAdapter;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.model.IGUserVO;

public class UserListFragment extends BaseListFragment {
    @SuppressLint("ValidFragment")
    public UserListFragment(String title, InstaBaseBehavior behavior) {
        super(title, behavior);
    }

    public UserListFragment() {
        super();
    }

    @Override
    public void otherInit(View rootView) {
        super.otherInit(rootView);

        // Add some divider to the list.
        Drawable divider = getResources().getDrawable(R.drawable.common_cell_divider);
        mListView.getRefreshableView().setDivider(divider);
        // Divider height is in pixels, not dp.
        mListView.getRefreshableView().setDividerHeight(2);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // setRefreshing puts the list into the manual refreshing state, which BaseListFragment
        // turns into pullLoad, so the first page loads without a gesture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is cast to IGUserVO, so the behavior must fill mDataAry only with
                // users.
                IGUserVO user = (IGUserVO)mDataAry.get(position);
                ProfileFragment profileFragment = new ProfileFragment(user.strId, false);
                ((BaseInMainActivity)getActivity()).pushFragment(profileFragment);
            }
        });
    }

    @Override
    public BaseAdapter createAdapter() {
        // mListView is safe to use here because onCreateView finds it before calling
        // createAdapter.
        return new UserItemAdapter(getActivity(), mDataAry, mListView.getRefreshableView());
    }
}
