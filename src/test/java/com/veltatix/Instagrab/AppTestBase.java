package com.veltatix.Instagrab;

import android.app.Activity;
import android.app.Fragment;
import android.app.LocalActivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.picasso.Picasso;
import com.veltatix.Instagrab.Activities.LaunchSplashActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.Util.IABUtil.IabHelper;
import com.veltatix.Instagrab.Util.PurchaseHandler;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import instagram.InstagramServer;

// Each test: a fresh app, its singletons reset, and a fresh Instagram replacement that the API setting points at
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected InstagramServer server;

    @Before
    public void startApp() throws Exception {
        IabHelper.setAnswerPaid(false);
        // Frames wait for the clock: animations left running don't move it
        ShadowChoreographer.setPaused(true);
        server = InstagramServer.start(0);
        System.setProperty("instagrab.api", server.apiUrl());
        restartApp();
    }

    // A new process over the same preferences: the singletons reset and the application created again
    protected static void restartApp() {
        ReflectionHelpers.setStaticField(InstagramAccountManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(PurchaseHandler.class, "msInstance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Logs in through the account manager, as a relogin does, and waits for the answer
    protected boolean loginAs(String strUser, String strPassword) {
        final Boolean[] result = {null};
        InstagramAccountManager.getInstance().addNewAccount(strUser, strPassword, null);
        InstagramAccountManager.getInstance().privateReLoginCurrentAccount(bSuccess -> result[0] = bSuccess);
        Host.runUntil(() -> result[0] != null, 5000);
        return Boolean.TRUE.equals(result[0]);
    }

    protected MainTabActivity openTabs(String strUser, String strPassword) {
        loginAs(strUser, strPassword);
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    // Selects a tab ("Stories", "Popular", "Likes", "Profile", "Settings") and returns its activity
    protected Activity showTab(MainTabActivity main, String strTab) {
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(strTab);
        Host.runFor(100);
        return ((LocalActivityManager) ReflectionHelpers.getField(main, "lam")).getActivity(strTab);
    }

    // The fragment on top of a tab, after its first load
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T topFragment(Activity tab) {
        Host.runFor(1500);
        return (T) tab.getFragmentManager().findFragmentById((Integer) ReflectionHelpers.getField(tab, "mnFragmentId"));
    }

    // What a pull up or down on a list calls
    protected static PullToRefreshBase.OnRefreshListener2 pullListener(BaseListFragment fragment) {
        return ReflectionHelpers.getField(fragment.mListView, "mOnRefreshListener2");
    }

    // Taps a grid's thumbnail, three a row
    protected static void tapThumb(BaseGridFragment grid, int nIndex) {
        View row = grid.mAdapter.getView(nIndex / 3, null, grid.mListView.getRefreshableView());
        row.findViewById(new int[]{R.id.thumbCell1, R.id.thumbCell2, R.id.thumbCell3}[nIndex % 3]).performClick();
    }

    // The splash, then the screen it opens
    protected Activity splashThenNext() throws Exception {
        Activity splash = Robolectric.buildActivity(LaunchSplashActivity.class).setup().get();
        Host.runFor(3000);
        return Host.launchNext(splash);
    }
}
