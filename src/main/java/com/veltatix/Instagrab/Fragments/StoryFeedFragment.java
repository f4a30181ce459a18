/*
 * Shows the home feed grid, driven by InstaFeedBehavior, with a horizontal strip of story avatars
 * added as a list header. Each pull-to-refresh runs the base grid load through super.pullLoad and
 * also fetches the story tray, rebuilding the strip from its users. Tapping an avatar pushes that
 * user's profile, and an action-bar button opens direct threads. The first refresh is started
 * automatically shortly after setup.
 */
package com.veltatix.Instagrab.Fragments;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Behaviors.InstaDMThreadBehavior;
import com.veltatix.Instagrab.Behaviors.InstaFeedBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.model.IGUserVO;
import com.veltatix.Instagrab.widget.ReelStoryItem;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryFeedFragment extends BaseGridFragment
{
    /**
     * Row inside the header that holds one ReelStoryItem per story user. It is emptied and
     * refilled on each tray response.
     */
    private LinearLayout mStoriesReelHeaderContainer;
    private View mStoriesReelHeader;
    public StoryFeedFragment()
    {
        super("Story & Feed", new InstaFeedBehavior());
    }

    @Override
    public void otherInit(View rootView)
    {
        super.otherInit(rootView);

        // The header is added before the list is used, so it shows above the feed items.
        initStoriesReelHeader();

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Starts a refresh 500 ms after setup, so the feed and stories load without the user
        // pulling.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mListView.setRefreshing();
            }
        }, 500);
    }

    private void initStoriesReelHeader()
    {
        mStoriesReelHeader = View.inflate(getActivity(), R.layout.stories_reel_header, null);
        mStoriesReelHeader.setVisibility(View.VISIBLE);
        mStoriesReelHeaderContainer = (LinearLayout) mStoriesReelHeader.findViewById(R.id
                .stories_reel_header_container);

        mListView.getRefreshableView().addHeaderView(mStoriesReelHeader);
    }

    @Override
    public void pullLoad()
    {
        super.pullLoad();

        // The tray request runs alongside the base feed load. Errors are ignored, so the strip
        // keeps whatever avatars it showed before.
        InstagramDataEngine.doPrivateGetStoryTray(new BaseDataEngine.JsonCallBack()
        {
            @Override
            public void onError(Call call, String strErrMsg, Exception e, int reponseCode)
            {

            }

            @Override
            public void onResponse(JSONObject response, int responseCode)
            {
                // Responses that arrive after the fragment has left its activity are dropped,
                // since building items needs a context.
                if (getActivity() == null)
                    return;
                mStoriesReelHeaderContainer.removeAllViews();

                // Every avatar gets a fixed width of 80 dp and wraps its height. One params object
                // is shared by all items.
                int nSize = CommonUtil.dip2px(80);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nSize, LinearLayout
                        .LayoutParams.WRAP_CONTENT);
                JSONArray jStories = response.optJSONArray("tray");

                if(jStories != null)
                {
                    for(int i=0; i<jStories.length(); i++)
                    {
                        JSONObject jStory = jStories.optJSONObject(i);
                        JSONObject jUser = jStory.optJSONObject("user");
                        // Tray entries without a "user" object are skipped, so the strip can have
                        // fewer items than the tray array has entries.
                        if(jUser != null)
                        {
                            final IGUserVO userVO = new IGUserVO(jUser);
                            ReelStoryItem storyItem = new ReelStoryItem(getActivity());
                            storyItem.setUserAvatarURL(userVO.strAvatarUrl);
                            storyItem.setUserName(userVO.strName);
                            mStoriesReelHeaderContainer.addView(storyItem, params);

                            storyItem.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // The userVO captured for each item is final, so each avatar
                                    // opens its own user's profile.
                                    ProfileFragment profileFragment = new ProfileFragment(userVO
                                            .strId, true);
                                    ((BaseInMainActivity)getActivity()).pushFragment
                                            (profileFragment);
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setupNaviItems()
    {
        super.setupNaviItems();

        // Adds a right-hand action-bar button that pushes the direct-thread list fragment onto the
        // main activity.
        mActionBar.addRightButton(R.drawable.dm, 0, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DMThreadFragment frag = new DMThreadFragment("Direct Threads", new
                        InstaDMThreadBehavior());
                ((BaseInMainActivity) getActivity()).pushFragment(frag);
            }
        });
    }
}
