/*
 * Inflates this screen's layout, points the inherited container id at its fragment slot and shows
 * a StoryFeedFragment as the root of the fragment stack.
 */
package com.veltatix.Instagrab.Activities.Mains;

import android.os.Bundle;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Fragments.StoryFeedFragment;
import com.veltatix.Instagrab.R;

public class StoriesInMainActivity extends BaseInMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories_in_main);
        mnFragmentId = R.id.simple_fragment_stories_in_main;
        initRootFragment(new StoryFeedFragment());
    }

}
