package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Fragments.SettingsFragment;
import com.veltatix.Instagrab.Util.IABUtil.IabHelper;
import com.veltatix.Instagrab.Util.PurchaseHandler;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import host.Host;

public class SettingsTest extends AppTestBase {
    private MainTabActivity main;
    private SettingsFragment settings;

    private void openSettings() {
        main = openTabs("alice", "alice123");
        settings = topFragment(showTab(main, "Settings"));
    }

    private void tap(String strEntry) {
        settings.mListView.getRefreshableView().performItemClick(null, settings.mDataAry.indexOf(strEntry), 0);
        Host.runFor(200);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean adsLoaded() {
        return ShadowLog.getLogsForTag("Instagrab").stream().anyMatch(log -> log.msg.equals("Show Ads"));
    }

    private void activityResult(int nRequestCode) {
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "onActivityResult", ClassParameter.from(int.class, nRequestCode),
                ClassParameter.from(int.class, Activity.RESULT_CANCELED), ClassParameter.from(Intent.class, null));
        Host.runFor(100);
    }

    @Test
    public void theListHasItsSectionsAndHeadersDoNothing() {
        openSettings();
        assertEquals(Arrays.asList("PURCHASE", "Remove Ads", "CONTACT", "Give me a rate", "Suggest product idea", "Feedback",
                "ACCOUNTS", "Multiple accounts", "", "Log Out (alice)", "Log Out All Accounts"), settings.mDataAry);
        assertFalse(settings.mAdapter.isEnabled(0));
        assertFalse(settings.mAdapter.isEnabled(8));
        assertTrue(settings.mAdapter.isEnabled(1));
        tap("ACCOUNTS");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextStarted());
    }

    @Test
    public void removeAdsFailsWhileUnpaidAndSucceedsWhenPaid() {
        openSettings();
        tap("Remove Ads");
        assertEquals("Purchase Failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseHandler.getInstance().removeAdsPurchaseInfo.bIsPurchased);
        ShadowToast.reset();
        activityResult(5);
        assertNull(ShadowToast.getTextOfLatestToast());
        activityResult(10001);
        assertEquals("Purchase Failed!", ShadowToast.getTextOfLatestToast());

        IabHelper.setAnswerPaid(true);
        tap("Remove Ads");
        assertEquals("Purchase Success!", ShadowToast.getTextOfLatestToast());
        assertEquals("CONTACT", settings.mDataAry.get(0));
        ShadowLog.clear();
        main.showInterstitial();
        assertFalse(adsLoaded());
    }

    @Test
    public void anOwnedPurchaseHidesTheStartAdAndRemoveAds() {
        IabHelper.setAnswerPaid(true);
        restartApp();
        main = openTabs("alice", "alice123");
        Host.runFor(3100);
        assertFalse(adsLoaded());
        settings = topFragment(showTab(main, "Settings"));
        assertTrue(PurchaseHandler.getInstance().removeAdsPurchaseInfo.bIsPurchased);
        assertFalse(settings.mDataAry.contains("Remove Ads"));
    }

    @Test
    public void theInterstitialIsAskedForThreeSecondsAfterTheTabsOpen() {
        openTabs("alice", "alice123");
        Host.runFor(1000);
        assertFalse(adsLoaded());
        Host.runFor(2100);
        assertTrue(adsLoaded());
        assertTrue(ShadowLog.getLogsForTag("Instagrab").stream().anyMatch(log -> log.msg.equals("onAdFailedToLoad:3")));
    }

    @Test
    public void rateOpensTheStoreAndFeedbackAMail() {
        openSettings();
        tap("Give me a rate");
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.veltatix.Instagrab", rate.getDataString());
        String[][] mails = {{"Feedback", "Feedback on iGrab"}, {"Suggest product idea", "Product idea on iGrab"}};
        for (String[] mail : mails) {
            tap(mail[0]);
            Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals(mail[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }
}
