/*
 * Shows one user's profile: a header with avatar, counts, bio and follow button above a grid that
 * lists either that user's posts or stories. Loading runs in two stages. otherInit builds the
 * hidden header and fetches the profile; on success, updateHeader fills the header and
 * switchLoadBehavior swaps in the posts or stories behavior and starts its load. One progress HUD
 * spans both stages and is closed by postHandleSuccess or handleError, or earlier if the profile
 * fetch fails. mbCurTabStory holds the selected tab and is read by the indicator, the tab clicks
 * and the first load.
 */
package com.veltatix.Instagrab.Fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Behaviors.UserFollowerBehavior;
import com.veltatix.Instagrab.Behaviors.UserFollowingBehavior;
import com.veltatix.Instagrab.Behaviors.UserPostBehavior;
import com.veltatix.Instagrab.Behaviors.UserStoriesBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.ProgressHUD;
import com.veltatix.Instagrab.model.IGUserVO;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import okhttp3.Call;

import org.json.JSONObject;

public class ProfileFragment extends BaseGridFragment{

    /**
     * aCurIsStoryTab picks which tab is shown and loaded first; the title is replaced by the
     * user's name once the profile arrives.
     */
    @SuppressLint("ValidFragment")
    public ProfileFragment(String aUserId, boolean aCurIsStoryTab) {
        super("Profile");

        mstrUserId = aUserId;
        mbCurTabStory = aCurIsStoryTab;
    }

    public ProfileFragment() {
        super();
    }

    /**
     * Profile from the last successful fetch; it stays null until then, and handleError treats
     * null as not private.
     */
    private IGUserVO    mUserVO;

    private ImageView   mUserAvatar;

    private Button      mbtnPost;
    private Button      mbtnFollowers;
    private Button      mbtnFollowings;
    private TextView    mtextPosts;
    private TextView    mtextFollowers;
    private TextView    mtextFollowings;

    private Button      mbtnFollowOrNot;
    private TextView     mtextUserName;
    private TextView     mtextUserSign;
    private TextView     mtextUserWebsite;

    private Button      mbtnTabPosts;
    private Button      mbtnTabStories;

    private View        mviewIndicator;
    private RelativeLayout mviewIndicatorParent;

    private View        mHeader;

    private String      mstrUserId;

    private ProgressHUD mHud;

    /**
     * Width of the indicator's parent in pixels, captured in updateHeader; the indicator is half
     * this wide and slides by half of it.
     */
    private int  mnParentWidth;

    /**
     * True while the stories tab is selected, false while the posts tab is selected.
     */
    private Boolean     mbCurTabStory;


    @Override
    public void otherInit(View _rootView) {
        super.otherInit(_rootView);

        initHeader();

        // The header stays invisible until the grid load ends in success or error, and pulling
        // stays disabled until switchLoadBehavior installs a behavior.
        mHeader.setVisibility(View.INVISIBLE);

        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // On a good profile response this HUD is left open; switchLoadBehavior reuses it and the
        // end of the grid load closes it.
        mHud = ProgressHUD.show(getActivity(), "Loading...", false, false, null);
        InstagramDataEngine.doPrivateGetUserProfileInfo(mstrUserId, new BaseDataEngine.JsonCallBack() {
                    @Override
                    public void onError(Call call, String errorMessage, Exception ex, int responseCode) {
                        if (mHud != null) {
                            mHud.dismiss();
                            mHud = null;
                        }
                        // The HUD is closed first, then the method stops if the fragment has lost
                        // its activity, because the toast needs a context.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Error. Please Try Logout & Login Again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObj, int responseCode) {
                        // If the fragment was detached while loading, only the HUD is closed and
                        // no views are touched.
                        if (getActivity() == null) {
                            if (mHud != null) {
                                mHud.dismiss();
                                mHud = null;
                            }
                            return;
                        }

                        JSONObject dicUser = jsonObj.optJSONObject("user");

                        if (dicUser != null) {
                            mUserVO = new IGUserVO(dicUser);


                            setTitle(mUserVO.strName);
                            mStrOriginalTitle = mUserVO.strName;

                            updateHeader(mUserVO);

                            // Starts the first grid load: posts when mbCurTabStory is false,
                            // stories when it is true.
                            switchLoadBehavior(!mbCurTabStory);
                        } else {
                            // A response without a user object closes the HUD and shows the same
                            // message as a failed request.
                            if (mHud != null) {
                                mHud.dismiss();
                                mHud = null;
                            }
                            Toast.makeText(getActivity(), "Error. Please Try Logout & Login Again", Toast.LENGTH_LONG).show();
                        }
                    }

                                                    });

    }

    /**
     * Runs after a grid load succeeds: reveals the header and closes the HUD if it is still open,
     * so later page loads find nothing to close.
     */
    @Override
    public void postHandleSuccess() {
        super.postHandleSuccess();

        if (getActivity() == null) {
            return;
        }
        mHeader.setVisibility(View.VISIBLE);

        if (mHud != null) {
            mHud.dismiss();
            mHud = null;
        }

    }

    /**
     * On a failed grid load the header is still revealed, and the message names a private account
     * when the fetched profile says it is one.
     */
    @Override
    public void handleError(String strErr) {

        if (getActivity() == null) {
            return;
        }

        if (mHud != null) {
            mHud.dismiss();
            mHud = null;
        }
        mHeader.setVisibility(View.VISIBLE);

        if ( mUserVO != null && mUserVO.bIsPrivate ) {
            Toast.makeText(getActivity(), "Private user profile", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Failed to get user photos", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the header and caches its views. It must run after the base setup has created
     * mListView and before updateHeader reads these fields.
     */
    private void initHeader() {
        mHeader = View.inflate(getActivity(), R.layout.user_header, null);

        mUserAvatar     = (ImageView) mHeader.findViewById(R.id.imageHeaderUserAvatar);

        mbtnPost        = (Button) mHeader.findViewById(R.id.btnHeaderPost);
        mbtnFollowers   = (Button) mHeader.findViewById(R.id.btnHeaderFollowers);
        mbtnFollowings  = (Button) mHeader.findViewById(R.id.btnHeaderFollowings);

        mtextPosts      = (TextView) mHeader.findViewById(R.id.textHeaderPostNum);
        mtextFollowers  = (TextView) mHeader.findViewById(R.id.textHeaderFollowersNum);
        mtextFollowings = (TextView) mHeader.findViewById(R.id.textHeaderFollowingsNum);

        mbtnFollowOrNot  = (Button) mHeader.findViewById(R.id.btnHeaderFolloworNot);

        mtextUserName    = (TextView) mHeader.findViewById(R.id.textHeaderUserName);
        mtextUserSign    = (TextView) mHeader.findViewById(R.id.textHeaderUserSign);
        mtextUserWebsite = (TextView) mHeader.findViewById(R.id.textHeaderUserWebsite);

        mbtnTabPosts     = (Button) mHeader.findViewById(R.id.btnHeaderTabPost);
        mbtnTabStories   = (Button) mHeader.findViewById(R.id.btnHeaderTabStories);
        mviewIndicator   = mHeader.findViewById(R.id.viewHeaderTabIndicator);
        mviewIndicatorParent   = (RelativeLayout) mHeader.findViewById(R.id.headerTabIndicatorParent);

        // As a list header it scrolls with the items and takes the first position before them.
        mListView.getRefreshableView().addHeaderView(mHeader);
    }


    /**
     * Marks the selected tab button and places the indicator in the left half for posts or the
     * right half for stories.
     */
    void updateIndicatorUI(boolean bAnimFromLastPosToCurPos) {
        mbtnTabPosts.setSelected(!mbCurTabStory);
        mbtnTabStories.setSelected(mbCurTabStory);


        // With a parent 720 px wide, switching to stories animates from x 0 to 360 over 200 ms.
        // Fill-after keeps the indicator drawn there, and translationX is cleared first so a
        // non-animated offset does not add to the move.
        if ( bAnimFromLastPosToCurPos ) {
            mviewIndicator.setTranslationX(0); // clear last animation effect
            float fxMoveFrom = mbCurTabStory ? 0 : mnParentWidth / 2.0f;
            float fxMoveTo   = mbCurTabStory ? mnParentWidth / 2.0f : 0;

            Animation     anim       = new TranslateAnimation(fxMoveFrom, fxMoveTo, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(200);
            mviewIndicator.startAnimation(anim);
        } else {
            // Without animation the offset is set directly as translationX, replacing any earlier
            // offset.
            mviewIndicator.setTranslationX(mbCurTabStory ? mnParentWidth / 2.0f : 0);
        }
    }

    /**
     * Replaces the grid's loading behavior and reloads from the start. Callers set mbCurTabStory
     * before calling, so the argument matches the selected tab.
     */
    void switchLoadBehavior(boolean bSwitchToNormalPost) {
        mSideMenu.setVisibility(View.GONE);

        if (mHud == null) {
            mHud = ProgressHUD.show(getActivity(), "Loading...", false, false, null);
        }

        // Old items are cleared and the adapter is notified before the new source loads, so posts
        // and stories never appear together.
        mDataAry.clear();
        mAdapter.notifyDataSetChanged();

        // Any refresh still running is ended, and pull-to-refresh from the top is enabled from now
        // on.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The old behavior's owner is cleared so it no longer points back at this fragment.
        if (mBehavior != null) {
            mBehavior.ownerFragment = null;
        }
        if (bSwitchToNormalPost) {
            mBehavior = new UserPostBehavior(mstrUserId);
        } else {
            mBehavior = new UserStoriesBehavior(mstrUserId);
        }
        mBehavior.ownerFragment = this;

        // Paging is reset to no page token and no more pages, so the new source starts from its
        // beginning.
        mstrNextPageToLoad = null;
        mbHasMore = false;

        loadData(true);

    }

    /**
     * Fills the header from the profile and wires its buttons. The click handlers capture userVO,
     * so follow-state changes are written into that same object.
     */
    void updateHeader(final IGUserVO userVO) {
        CommonUtil.loadImageWithUrl(userVO.strAvatarUrl, mUserAvatar, true, R.drawable.defaultcontact, R.drawable.defaultcontact);

        // The indicator is sized from the parent's current width; for example, a 720 px parent
        // gives a 360 px indicator.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mviewIndicator.getLayoutParams();

        layoutParams.width =  mviewIndicatorParent.getWidth() / 2;
        mnParentWidth      =  mviewIndicatorParent.getWidth();
        mviewIndicator.setLayoutParams(layoutParams);

        updateIndicatorUI(false);

        mbtnTabPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tab that is already selected does nothing, so no reload starts.
                if ( !mbCurTabStory ) {
                       return;
                   }
                mbCurTabStory = false;

                updateIndicatorUI(true);
                switchLoadBehavior(true);

            }
        });

        mbtnTabStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( mbCurTabStory ) {
                    return;
                }

                mbCurTabStory = true;

                updateIndicatorUI(true);
                switchLoadBehavior(false);
            }
        });

        mbtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mbtnFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follower and following lists use the id from the captured userVO, not
                // mstrUserId.
                UserFollowerBehavior aBehavior = new UserFollowerBehavior(userVO.strId);
                UserListFragment aUserListFragment = new UserListFragment("Followers", aBehavior);
                ((BaseInMainActivity) getActivity()).pushFragment(aUserListFragment);
            }
        });

        mbtnFollowings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFollowingBehavior aBehavior = new UserFollowingBehavior(userVO.strId);
                UserListFragment aUserListFragment = new UserListFragment("Followings", aBehavior);
                ((BaseInMainActivity) getActivity()).pushFragment(aUserListFragment);
            }
        });

        // Counts are shown as plain decimal text; for example, 1234 becomes "1234".
        mtextPosts.setText("" + userVO.nPhotosCount);
        mtextFollowers.setText("" + userVO.nFollowersCount);
        mtextFollowings.setText("" + userVO.nFollowingCount);

        // On the user's own profile the follow button is hidden. A known state sets its text, and
        // an unknown state hides it and asks the server for the relation.
        if ( userVO.strId.equals(InstagramAccountManager.getInstance().getCurAccountUserVO().strId) ) {
            mbtnFollowOrNot.setVisibility(View.INVISIBLE);
        } else if ( userVO.eFollowState == IGUserVO.FollowState.FollowState_Following ) {
            mbtnFollowOrNot.setText("Followings");
            mbtnFollowOrNot.setVisibility(View.VISIBLE);
        } else if ( userVO.eFollowState == IGUserVO.FollowState.FollowState_NotFollowing ){
            mbtnFollowOrNot.setText("Follow");
            mbtnFollowOrNot.setVisibility(View.VISIBLE);
        } else {
            mbtnFollowOrNot.setVisibility(View.INVISIBLE);

            // Errors are ignored here, so the button stays hidden if the lookup fails.
            InstagramDataEngine.doPrivateGetUserRelations(userVO.strId, new BaseDataEngine.JsonCallBack() {
                @Override
                public void onError(Call call, String errorMessage, Exception ex, int responseCode) {

                }

                @Override
                public void onResponse(JSONObject jsonObj, int responseCode) {
                    mbtnFollowOrNot.setVisibility(View.VISIBLE);

                    // A missing "following" key reads as false, which shows Follow.
                    boolean bIsFollowing = jsonObj.optBoolean("following");
                    if (bIsFollowing) {
                        userVO.eFollowState = IGUserVO.FollowState.FollowState_Following;
                        mbtnFollowOrNot.setText("Followings");
                    } else {
                        userVO.eFollowState = IGUserVO.FollowState.FollowState_NotFollowing;
                        mbtnFollowOrNot.setText("Follow");
                    }
                }
            });
        }

        mbtnFollowOrNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on the user's own profile. Otherwise the request goes out
                // without a callback and the button flips at once, without waiting for the server.
                if ( !userVO.strId.equals(InstagramAccountManager.getInstance().getCurAccountUserVO().strId) ) {
                    if ( userVO.eFollowState == IGUserVO.FollowState.FollowState_NotFollowing ) {
                        // Only the NotFollowing state sends a follow; every other state sends an
                        // unfollow.
                        InstagramDataEngine.doPrivateFollowUser(userVO.strId, null);
                    } else {
                        InstagramDataEngine.doPrivateUnFollowUser(userVO.strId, null);
                    }

                    if ( userVO.eFollowState == IGUserVO.FollowState.FollowState_Following ) {
                        userVO.eFollowState = IGUserVO.FollowState.FollowState_NotFollowing;
                        mbtnFollowOrNot.setText("Follow");
                    } else {
                        userVO.eFollowState = IGUserVO.FollowState.FollowState_Following;
                        mbtnFollowOrNot.setText("Following");
                    }
                }
            }
        });

        // Concatenating with "" turns null into the text "null", but the visibility checks below
        // hide any field that is null or empty.
        mtextUserName.setText("" + userVO.strFullName);
        mtextUserSign.setText("" + userVO.strSign);
        mtextUserWebsite.setText("" + userVO.strWebsite);

        mtextUserName.setVisibility(userVO.strFullName == null || userVO.strFullName.equals("") ? View.GONE : View.VISIBLE);
        mtextUserSign.setVisibility(userVO.strSign == null || userVO.strSign.equals("") ? View.GONE : View.VISIBLE);
        mtextUserWebsite.setVisibility(userVO.strWebsite == null || userVO.strWebsite.equals("") ? View.GONE : View.VISIBLE);

    }
}
