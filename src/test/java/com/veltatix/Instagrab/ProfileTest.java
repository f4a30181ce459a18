package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Fragments.LikesFragment;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.Fragments.UserListFragment;
import com.veltatix.Instagrab.model.IGUserVO;
import com.veltatix.Instagrab.model.MediaVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.Host;

public class ProfileTest extends AppTestBase {
    private Activity tab;

    private ProfileFragment openProfile(String strUserId) {
        tab = showTab(openTabs("alice", "alice123"), "Profile");
        if (strUserId == null) return topFragment(tab);
        ((BaseInMainActivity) tab).pushFragment(new ProfileFragment(strUserId, false));
        return topFragment(tab);
    }

    private static String text(ProfileFragment profile, int nId) {
        return ((TextView) profile.getView().findViewById(nId)).getText().toString();
    }

    private static View view(ProfileFragment profile, int nId) {
        return profile.getView().findViewById(nId);
    }

    @Test
    public void likesShowWhatTheViewerLiked() {
        LikesFragment likes = topFragment(showTab(openTabs("alice", "alice123"), "Likes"));
        assertEquals(4, likes.mDataAry.size());
        assertEquals("5009", ((MediaVO) likes.mDataAry.get(0)).strId.split("_")[0]);
        assertTrue(((MediaVO) likes.mDataAry.get(3)).bDoILike);
    }

    @Test
    public void theViewersProfileHeaderAndPosts() {
        ProfileFragment profile = openProfile(null);
        assertEquals("alice", profile.getTitle());
        assertEquals("2", text(profile, R.id.textHeaderPostNum));
        assertEquals("3", text(profile, R.id.textHeaderFollowersNum));
        assertEquals("2", text(profile, R.id.textHeaderFollowingsNum));
        assertEquals("Alice Archer", text(profile, R.id.textHeaderUserName));
        assertEquals("Coffee, code and sunsets.", text(profile, R.id.textHeaderUserSign));
        assertEquals("https://alice.example.com", text(profile, R.id.textHeaderUserWebsite));
        assertEquals(View.INVISIBLE, view(profile, R.id.btnHeaderFolloworNot).getVisibility());
        assertEquals(2, profile.mDataAry.size());
        assertTrue(view(profile, R.id.btnHeaderTabPost).isSelected());
    }

    @Test
    public void anotherUsersStoriesTabAndHiddenWebsite() {
        ProfileFragment profile = openProfile("1002");
        assertEquals(View.GONE, view(profile, R.id.textHeaderUserWebsite).getVisibility());
        assertEquals(4, profile.mDataAry.size());
        view(profile, R.id.btnHeaderTabStories).performClick();
        Host.runFor(1000);
        assertTrue(view(profile, R.id.btnHeaderTabStories).isSelected());
        assertEquals(2, profile.mDataAry.size());
    }

    @Test
    public void followersListOpensTheirProfiles() {
        ProfileFragment profile = openProfile(null);
        view(profile, R.id.btnHeaderFollowers).performClick();
        UserListFragment followers = topFragment(tab);
        assertEquals("Followers", followers.getTitle());
        assertEquals(3, followers.mDataAry.size());
        String strName = ((IGUserVO) followers.mDataAry.get(0)).strName;
        followers.mListView.getRefreshableView().performItemClick(null, 0, 0);
        assertEquals(strName, ((ProfileFragment) topFragment(tab)).getTitle());
    }

    @Test
    public void followAndUnfollowChangeTheRelation() {
        ProfileFragment profile = openProfile("1004");
        Button follow = (Button) view(profile, R.id.btnHeaderFolloworNot);
        assertEquals("Followings", follow.getText().toString());
        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        Host.runFor(500);

        ((BaseInMainActivity) tab).pushFragment(new ProfileFragment("1004", false));
        follow = (Button) view(topFragment(tab), R.id.btnHeaderFolloworNot);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertEquals("Following", follow.getText().toString());
    }

    @Test
    public void aPrivateUsersPostsAreRefused() {
        ProfileFragment profile = openProfile("1003");
        assertEquals("Private user profile", ShadowToast.getTextOfLatestToast());
        assertEquals("carol", profile.getTitle());
        assertTrue(view(profile, R.id.imageHeaderUserAvatar).isShown());
    }
}
