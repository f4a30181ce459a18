package com.veltatix.Instagrab.Fragments;

import com.veltatix.Instagrab.Behaviors.InstaLikeBehavior;
import com.veltatix.Instagrab.Fragments.Basic.InstaNormalThumbFragment;

public class LikesFragment extends InstaNormalThumbFragment {
    public LikesFragment() {
        super("Likes", new InstaLikeBehavior());
    }
}
