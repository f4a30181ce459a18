package com.veltatix.Instagrab;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltatix.Instagrab.Activities.LoginActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.model.IGUserVO;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void splashOpensLoginOnAFreshInstallAndTheTabsWithAnAccount() throws Exception {
        Activity next = splashThenNext();
        assertTrue(next instanceof LoginActivity);
        assertTrue(next.getIntent().getBooleanExtra("bFromStart", false));

        InstagramAccountManager.getInstance().addNewAccount("alice", "pw",
                new IGUserVO(new JSONObject("{\"pk\":1,\"username\":\"alice\"}")));
        assertTrue(splashThenNext() instanceof MainTabActivity);
    }
}
