package com.veltatix.Instagrab;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.veltatix.Instagrab.Activities.LoginActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;

import org.junit.Test;

import host.Host;

public class LoginTest extends AppTestBase {
    private Activity typeAndLogIn(Activity login, String strUser, String strPassword) {
        ((EditText) login.findViewById(R.id.loginEmail)).setText(strUser);
        ((EditText) login.findViewById(R.id.loginPass)).setText(strPassword);
        login.findViewById(R.id.loginButton).performClick();
        Host.runUntil(() -> login.isFinishing(), 5000);
        return login;
    }

    @Test
    public void loginWithAUserOfTheReplacementOpensTheTabs() throws Exception {
        Activity login = typeAndLogIn(splashThenNext(), "alice", "alice123");
        assertTrue(Host.launchNext(login) instanceof MainTabActivity);
    }
}
