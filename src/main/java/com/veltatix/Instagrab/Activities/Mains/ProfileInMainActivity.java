/*
 * Inflates this screen's layout, points the inherited container id at its fragment slot and shows
 * a ProfileFragment as root. That fragment gets the strId of the current account user, read from
 * InstagramAccountManager at creation, with false as its second argument.
 */
package com.veltatix.Instagrab.Activities.Mains;

import android.os.Bundle;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.model.InstagramAccountManager;

public class ProfileInMainActivity extends BaseInMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_in_main);
        mnFragmentId = R.id.simple_fragment_profile_in_main;
        initRootFragment(new ProfileFragment(InstagramAccountManager.getInstance().getCurAccountUserVO().strId, false));
    }

}
