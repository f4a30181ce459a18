package com.veltatix.Instagrab;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.veltatix.Instagrab.Activities.LaunchSplashActivity;
import com.veltatix.Instagrab.Util.IABUtil.IabHelper;
import com.veltatix.Instagrab.Util.PurchaseHandler;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import instagram.InstagramServer;

// Each test: a fresh app, its singletons reset, and a fresh Instagram replacement that the API setting points at
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected InstagramServer server;

    @Before
    public void startApp() throws Exception {
        ReflectionHelpers.setStaticField(InstagramAccountManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(PurchaseHandler.class, "msInstance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        IabHelper.setAnswerPaid(false);
        server = InstagramServer.start(0);
        System.setProperty("instagrab.api", server.apiUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // The splash, then the screen it opens
    protected Activity splashThenNext() throws Exception {
        Activity splash = Robolectric.buildActivity(LaunchSplashActivity.class).setup().get();
        Host.runFor(3000);
        return Host.launchNext(splash);
    }
}
