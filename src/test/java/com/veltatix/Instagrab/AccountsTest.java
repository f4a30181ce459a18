package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.veltatix.Instagrab.Activities.LoginActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Fragments.StoryFeedFragment;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.Util.Cons;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

public class AccountsTest extends AppTestBase {
    private static InstagramAccountManager accounts() {
        return InstagramAccountManager.getInstance();
    }

    private void typeAndLogIn(Activity login, String strUser, String strPassword) {
        ((EditText) login.findViewById(R.id.loginEmail)).setText(strUser);
        ((EditText) login.findViewById(R.id.loginPass)).setText(strPassword);
        ShadowAlertDialog.reset();
        login.findViewById(R.id.loginButton).performClick();
        Host.runUntil(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // Taps a Settings entry by its text
    private BaseListFragment tapSetting(MainTabActivity main, String strEntry) {
        BaseListFragment settings = topFragment(showTab(main, "Settings"));
        settings.mListView.getRefreshableView().performItemClick(null, settings.mDataAry.indexOf(strEntry), 0);
        Host.runFor(100);
        return settings;
    }

    @Test
    public void loginWithAUserOfTheReplacementOpensTheTabs() throws Exception {
        Activity login = splashThenNext();
        typeAndLogIn(login, "alice", "alice123");
        assertTrue(Host.launchNext(login) instanceof MainTabActivity);
        assertEquals("alice", accounts().getCurAccountUserVO().strName);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheRefusal() throws Exception {
        Activity login = splashThenNext();
        typeAndLogIn(login, "", "x");
        assertEquals("Please input user name", dialogMessage());
        typeAndLogIn(login, "alice", "");
        assertEquals("Please input password", dialogMessage());
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());

        typeAndLogIn(login, "alice", "wrong");
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("The password you entered is incorrect. Please try again.", dialogMessage());
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        assertFalse(accounts().isLogin());
    }

    @Test
    public void savedAccountsAreReadBackWhenTheAppStartsAgain() throws Exception {
        loginAs("alice", "alice123");
        loginAs("bob", "bobpass");
        restartApp();
        assertTrue(accounts().isLogin());
        assertEquals(2, accounts().getAccountNum());
        assertEquals("bob", accounts().getCurAccountUserVO().strName);
        MainTabActivity main = (MainTabActivity) splashThenNext();
        // The saved session still serves the feed
        assertFalse(((StoryFeedFragment) topFragment(showTab(main, "Stories"))).mDataAry.isEmpty());
    }

    @Test
    public void addAnAccountThenSwitchBackFromSettings() throws Exception {
        loginAs("alice", "alice123");
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = first.get();
        BaseListFragment settings = tapSetting(main, "Multiple accounts");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1) alice    \u221A", shadowOf(dialog).getItems()[0].toString());
        assertEquals("+ Add Account", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("bFromStart", true));
        Activity login = Host.launch(intent);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginClose).getVisibility());
        typeAndLogIn(login, "bob", "bobpass");
        Host.runFor(100);
        assertEquals(2, accounts().getAccountNum());
        assertTrue(main.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        first.pause().stop().destroy();
        // Its settings, gone with it, no longer answer a purchase
        settings.mDataAry.clear();
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(Cons.PURCHASESUCCESS_BROADCAST));
        assertTrue(settings.mDataAry.isEmpty());

        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tapSetting(main, "Multiple accounts");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        final MainTabActivity restarted = main;
        Host.runUntil(() -> restarted.isFinishing(), 5000);
        assertEquals("alice", accounts().getCurAccountUserVO().strName);
        assertEquals(MainTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The destroyed tabs screen no longer answers: one tabs screen a switch
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void answerYes(MainTabActivity main, String strEntry) {
        tapSetting(main, strEntry);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> main.isFinishing(), 5000);
    }

    @Test
    public void logOutMovesToTheNextAccountThenToTheLoginScreen() throws Exception {
        loginAs("alice", "alice123");
        MainTabActivity main = openTabs("bob", "bobpass");
        answerYes(main, "Log Out (bob)");
        assertEquals(1, accounts().getAccountNum());
        assertEquals("alice", accounts().getCurAccountUserVO().strName);
        assertEquals(MainTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        answerYes(main, "Log Out (alice)");
        assertFalse(accounts().isLogin());
        assertTrue(Host.launchNext(main) instanceof LoginActivity);
    }

    @Test
    public void logOutAllAccountsOpensTheLoginScreen() throws Exception {
        loginAs("alice", "alice123");
        MainTabActivity main = openTabs("bob", "bobpass");
        answerYes(main, "Log Out All Accounts");
        assertEquals(0, accounts().getAccountNum());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("bFromStart", false));
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void accountRules() {
        loginAs("alice", "alice123");
        loginAs("bob", "bobpass");
        loginAs("alice", "alice123");
        assertEquals(2, accounts().getAccountNum());
        assertEquals("bob", accounts().getUserVObyIndex(0).strName);
        assertEquals(1, accounts().getCurAccountIndex());

        accounts().deleteCurAccount();
        assertEquals(0, accounts().getCurAccountIndex());
        accounts().deleteCurAccount();
        assertEquals(-1, accounts().getCurAccountIndex());
        assertNull(accounts().getCurAccountUserVO());

        assertFalse(loginAs("carol", "wrong"));
    }
}
