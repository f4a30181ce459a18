/*
 * Stores a fragment's title and shows it in the action bar. It also adds a back button that pops
 * this fragment whenever the back stack has entries. Subclasses assign the action bar, and onStart
 * applies the title and buttons shortly after the fragment starts.
 */
package com.veltatix.Instagrab.Fragments.Basic;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Handler;
import android.view.View;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.widget.CYActionBar;

public class BaseFragment extends Fragment {
    private String mstrTitle = "";

    public CYActionBar mActionBar;

    public BaseFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public BaseFragment(String title) {
        super();
        mstrTitle = title;
    }

    /**
     * The title is stored even when no action bar exists yet, so setupNaviItems can apply it
     * later.
     */
    public void setTitle(String title) {
        mstrTitle = title;
        if (mActionBar != null) {
            mActionBar.setTitle(mstrTitle);
        }
    }

    public String getTitle() {
        return mstrTitle;
    }

    public void back() {
        ((BaseInMainActivity)getActivity()).popFragment();
    }

    public void setupNaviItems() {
        if (mActionBar != null) {
            mActionBar.setTitle(mstrTitle);

            // With an empty back stack this fragment is the root screen, so no back button is
            // added.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                mActionBar.addLeftButton(R.drawable.navi_back, CommonUtil.dip2px(-10), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posting with a 10 ms delay makes setupNaviItems run after onStart has returned rather
        // than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupNaviItems();
            }
        }, 10);
    }
}
