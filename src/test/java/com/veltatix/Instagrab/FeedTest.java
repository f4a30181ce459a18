package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Activities.Mains.LikesInMainActivity;
import com.veltatix.Instagrab.Activities.Mains.PopularInMainActivity;
import com.veltatix.Instagrab.Activities.Mains.ProfileInMainActivity;
import com.veltatix.Instagrab.Activities.Mains.SettingsInMainActivity;
import com.veltatix.Instagrab.Activities.Mains.StoriesInMainActivity;
import com.veltatix.Instagrab.Fragments.DMThreadFragment;
import com.veltatix.Instagrab.Fragments.LikesFragment;
import com.veltatix.Instagrab.Fragments.PopularFragment;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.Fragments.SettingsFragment;
import com.veltatix.Instagrab.Fragments.StoryFeedFragment;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.Fragments.Basic.InstaNormalThumbFragment;
import com.veltatix.Instagrab.model.DMThreadVO;
import com.veltatix.Instagrab.model.MediaVO;
import com.veltatix.Instagrab.widget.ReelStoryItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

public class FeedTest extends AppTestBase {
    @Test
    public void fiveTabsEachWithItsRootFragmentAndTheSelectedTitleBlue() {
        MainTabActivity main = openTabs("alice", "alice123");
        String[] tabs = {"Stories", "Popular", "Likes", "Profile", "Settings"};
        Class<?>[] activities = {StoriesInMainActivity.class, PopularInMainActivity.class, LikesInMainActivity.class,
                ProfileInMainActivity.class, SettingsInMainActivity.class};
        Class<?>[] fragments = {StoryFeedFragment.class, PopularFragment.class, LikesFragment.class, ProfileFragment.class,
                SettingsFragment.class};
        TabWidget tabWidget = main.findViewById(android.R.id.tabs);
        assertEquals(5, tabWidget.getChildCount());
        for (int i = 0; i < 5; i++) {
            Activity tab = showTab(main, tabs[i]);
            assertEquals(activities[i], tab.getClass());
            assertEquals(fragments[i], topFragment(tab).getClass());
            for (int j = 0; j < 5; j++) {
                LinearLayout indicator = (LinearLayout) tabWidget.getChildAt(j);
                assertNotNull(((ImageView) indicator.getChildAt(0)).getDrawable());
                TextView title = (TextView) indicator.findViewWithTag(10001);
                assertEquals(tabs[j], title.getText().toString());
                assertEquals(i == j ? 0xff008aff : 0xff8c857e, title.getCurrentTextColor());
            }
        }
    }

    @Test
    public void feedFillsPageByPageAndThePullDownFillsTheStoriesTray() {
        MainTabActivity main = openTabs("alice", "alice123");
        StoryFeedFragment feed = topFragment(showTab(main, "Stories"));
        assertEquals(4, feed.mDataAry.size());
        assertEquals(2, feed.mAdapter.getCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, feed.mListView.getMode());
        String strFirstId = ((MediaVO) feed.mDataAry.get(0)).strId;

        pullListener(feed).onPullUpToRefresh(feed.mListView);
        assertTrue(Host.runUntil(() -> feed.mDataAry.size() == 8, 5000));
        pullListener(feed).onPullUpToRefresh(feed.mListView);
        assertTrue(Host.runUntil(() -> feed.mDataAry.size() == 9, 5000));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, feed.mListView.getMode());

        pullListener(feed).onPullDownToRefresh(feed.mListView);
        assertTrue(Host.runUntil(() -> feed.mDataAry.size() == 4, 5000));
        assertEquals(strFirstId, ((MediaVO) feed.mDataAry.get(0)).strId);

        LinearLayout tray = feed.getView().findViewById(R.id.stories_reel_header_container);
        assertEquals(2, tray.getChildCount());
        assertTrue(Host.texts(tray).contains("bob"));
        tray.getChildAt(0).performClick();
        ProfileFragment profile = topFragment(feed.getActivity());
        assertTrue(profile.getView().findViewById(R.id.btnHeaderTabStories).isSelected());
    }

    @Test
    public void directThreadsAndAThreadsMedia() {
        MainTabActivity main = openTabs("alice", "alice123");
        StoryFeedFragment feed = topFragment(showTab(main, "Stories"));
        feed.mActionBar.getCurRightButtons().get(0).performClick();
        DMThreadFragment threads = topFragment(feed.getActivity());
        assertEquals("Direct Threads", threads.getTitle());
        assertEquals(2, threads.mDataAry.size());
        int nBob = ((DMThreadVO) threads.mDataAry.get(0)).strThreadTitle.equals("Bob and me") ? 0 : 1;
        View row = threads.mAdapter.getView(nBob, null, threads.mListView.getRefreshableView());
        assertTrue(Host.texts(row).contains("Bob and me"));

        row.findViewById(R.id.btnDmThreadItemMain).performClick();
        InstaNormalThumbFragment messages = topFragment(feed.getActivity());
        assertEquals("Direct Messages", messages.getTitle());
        int nFirstPage = messages.mDataAry.size();
        assertTrue(nFirstPage > 0 && ((MediaVO) messages.mDataAry.get(0)).bIsDM);
        assertTrue(messages.mbHasMore);
        pullListener(messages).onPullUpToRefresh(messages.mListView);
        assertTrue(Host.runUntil(() -> messages.mDataAry.size() > nFirstPage, 5000));
        assertFalse(messages.mbHasMore);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndEndsTheRefresh() {
        MainTabActivity main = openTabs("alice", "alice123");
        server.stop();
        BaseListFragment likes = topFragment(showTab(main, "Likes"));
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Error. Please Try Logout & Login Again", ShadowToast.getTextOfLatestToast());
        assertFalse(likes.mListView.isRefreshing());
    }

    @Test
    public void backPopsThePushedFragmentThenAsksToExit() {
        MainTabActivity main = openTabs("alice", "alice123");
        Activity tab = showTab(main, "Stories");
        StoryFeedFragment feed = topFragment(tab);
        feed.mActionBar.getCurRightButtons().get(0).performClick();
        Host.runFor(100);
        assertEquals(1, tab.getFragmentManager().getBackStackEntryCount());
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, tab.getFragmentManager().getBackStackEntryCount());
        assertEquals(feed, topFragment(tab));

        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit App", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
