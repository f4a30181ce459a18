/*
 * Inflates this screen's layout, points the inherited container id at its fragment slot and shows
 * a LikesFragment as the root of the fragment stack.
 */
package com.veltatix.Instagrab.Activities.Mains;

import android.os.Bundle;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Fragments.LikesFragment;
import com.veltatix.Instagrab.R;

public class LikesInMainActivity extends BaseInMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_in_main);
        mnFragmentId = R.id.simple_fragment_likes_in_main;
        initRootFragment(new LikesFragment());
    }

}
