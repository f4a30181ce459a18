/*
 * Base activity for screens that show a stack of fragments in one container view. A subclass calls
 * setContentView, sets mnFragmentId to its container id, and then calls initRootFragment. Later
 * screens are stacked with pushFragment and removed with popFragment, which the back key calls.
 * When the back stack is empty, back asks the user whether to exit and ends the process on OK.
 * Resume and pause are passed to MobclickAgent.
 */
package com.veltatix.Instagrab.Activities.Basics;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veltatix.Instagrab.Util.DialogShowUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseInMainActivity extends Activity {

    /**
     * Container view id for every fragment transaction here; it must be set before
     * initRootFragment or pushFragment runs.
     */
    protected int mnFragmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the root fragment without a back-stack entry, so back on the root reaches the exit
     * dialog. Running pending transactions attaches the fragment before this method returns.
     */
    protected void initRootFragment(Fragment initFragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(mnFragmentId, initFragment);
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    public void pushFragment(Fragment newFragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(mnFragmentId, newFragment).addToBackStack(null);
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    public void popFragment()
    {
        if(this.getFragmentManager().getBackStackEntryCount() == 0)
        {
            DialogShowUtil.showTwoButtonDialog(this, "Exit App", "Are you sure to exit app?", "OK", "Cancel",
                    new DialogShowUtil.IDialogTwoButtonHandleResult() {
                        @Override
                        public void handleSure() {
                            MobclickAgent.onKillProcess(getParent());
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void handleCancel() {
                        }
                    });
        }
        else
        {
            this.getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here; repeats and other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            popFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
