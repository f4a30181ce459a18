/*
 * Runs a two-mode search screen where a radio group picks between people and tags, and each mode
 * has its own list, backing array and adapter. Text typed in the search view is kept in strQuery
 * on every change, so submitting runs the search for the checked mode, and switching modes re-runs
 * the last text against the other endpoint. Each search shows a blocking progress HUD, replaces
 * the matching array from the JSON reply and refreshes its adapter. Tapping a row clears search
 * focus and pushes a profile or tag-media fragment onto the hosting main activity.
 */
package com.veltatix.Instagrab.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Toast;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Adapters.SearchTagAdapter;
import com.veltatix.Instagrab.Adapters.UserItemAdapter;
import com.veltatix.Instagrab.Behaviors.InstaTagMediaBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseFragment;
import com.veltatix.Instagrab.Fragments.Basic.InstaNormalThumbFragment;
import com.veltatix.Instagrab.HTTP.BaseDataEngine;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.ProgressHUD;
import com.veltatix.Instagrab.model.IGUserVO;
import com.veltatix.Instagrab.model.SearchTagVO;
import com.veltatix.Instagrab.widget.CYActionBar;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment
{
    /**
     * People results; aryUsers holds IGUserVO objects and is passed to the adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ListView listViewPeople;
    private ArrayList<Object> aryUsers;
    private BaseAdapter mUsersAdapter;

    /**
     * Tag results; aryTags holds SearchTagVO objects and is shared with mTagsAdapter the same way.
     */
    private ListView listViewTags;
    private ArrayList<Object> aryTags;
    private BaseAdapter mTagsAdapter;

    private SearchView mSearchView;
    private RadioGroup mGroup;

    /**
     * Current text of the search view, updated on every keystroke, so it can differ from the text
     * of the last submitted search.
     */
    private String strQuery;
    /**
     * Radio id of the active mode; it lets the change listener ignore a repeat of the same id and
     * tells submit which search to run.
     */
    private int mLastCheckedId;

    /**
     * Progress HUD of the search in flight; it is set to null once dismissed, so the error and
     * response paths never dismiss it twice.
     */
    private ProgressHUD mHud;

    public SearchFragment()
    {
        super("Search People or Tag");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        mActionBar = (CYActionBar) rootView.findViewById(R.id.actionbar);

        strQuery = "";
        aryUsers = new ArrayList<>();
        aryTags = new ArrayList<>();

        //search people listview
        listViewPeople = (ListView) rootView.findViewById(R.id.listSearchPeople);
        mUsersAdapter = new UserItemAdapter(getActivity(), aryUsers, listViewPeople);
        listViewPeople.setAdapter(mUsersAdapter);
        listViewPeople.setVisibility(View.VISIBLE);
        listViewPeople.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // mSearchView is assigned further down in onCreateView, but row clicks only arrive
                // after the view is built, so it is set by then. Clearing focus hides the keyboard
                // before the push.
                mSearchView.clearFocus();
                IGUserVO userVO = (IGUserVO) aryUsers.get(i);
                // The row index maps straight into aryUsers because the adapter is built over the
                // same list.
                ProfileFragment profileFragment = new ProfileFragment(userVO.strId, false);
                ((BaseInMainActivity)getActivity()).pushFragment(profileFragment);
            }
        });

        //search tags listview
        listViewTags = (ListView) rootView.findViewById(R.id.listSearchTags);
        mTagsAdapter = new SearchTagAdapter(getActivity(), aryTags);
        listViewTags.setAdapter(mTagsAdapter);
        // Tags start hidden because the default mode, set on mLastCheckedId below, is people
        // search.
        listViewTags.setVisibility(View.INVISIBLE);
        listViewTags.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                mSearchView.clearFocus();
                SearchTagVO searchTagVO = (SearchTagVO) aryTags.get(i);

                InstaTagMediaBehavior mediaBehavior = new InstaTagMediaBehavior(searchTagVO
                        .strTagName);
                // The pushed fragment's title is the tag name with a leading "#", for example
                // "#sunset" for the tag "sunset".
                InstaNormalThumbFragment tagsFrag = new InstaNormalThumbFragment("#"+
                        searchTagVO.strTagName, mediaBehavior);

                ((BaseInMainActivity)getActivity()).pushFragment(tagsFrag);
            }
        });

        mSearchView = (SearchView) rootView.findViewById(R.id.search_view);
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // Returning false keeps the search view's default close behaviour of clearing the
                // field.
                return false;
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                strQuery = s;
                // An empty submit shows a prompt and returns true, which tells the search view the
                // submit was handled, so no search runs.
                if (strQuery == null || strQuery.equals(""))
                {
                    Toast.makeText(getActivity(), "Please input search words", Toast
                            .LENGTH_LONG)
                            .show();
                    return true;
                }

                // The search runs for whichever mode was last checked. An id matching neither
                // radio button does nothing.
                if (mLastCheckedId == R.id.radio_search_people)
                {
                    doSearchPeople();
                }
                else if (mLastCheckedId == R.id.radio_search_tag)
                {
                    doSearchTags();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                // Only stores the text and returns true, so no suggestions are shown. Searches run
                // on submit or on a mode switch.
                strQuery = s;
                return true;
            }
        });

        mGroup = (RadioGroup) rootView.findViewById(R.id.search_radio);
        // Seeded before the listener is attached, so the first real change to the tag button is
        // not taken for a repeat.
        mLastCheckedId = R.id.radio_search_people;
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                if (mLastCheckedId == i)
                {
                    return;
                }
                mLastCheckedId = i;

                if (i == R.id.radio_search_people)
                {
                    mSearchView.setQueryHint("Search People");
                    listViewPeople.setVisibility(View.VISIBLE);
                    listViewTags.setVisibility(View.INVISIBLE);

                    // With no text, switching mode empties the newly shown list instead of
                    // searching, so results from an earlier query in that mode don't show under an
                    // empty box.
                    if (strQuery == null || strQuery.equals(""))
                    {
                        aryUsers.clear();
                        mUsersAdapter.notifyDataSetChanged();
                        mSearchView.clearFocus();
                    }
                    else
                    {
                        // With text already typed, for example "cat", switching to people searches
                        // "cat" at once without a new submit.
                        doSearchPeople();
                    }
                }
                else if(i == R.id.radio_search_tag)
                {
                    mSearchView.setQueryHint("Search Tags");
                    listViewPeople.setVisibility(View.INVISIBLE);
                    listViewTags.setVisibility(View.VISIBLE);

                    if (strQuery == null || strQuery.equals(""))
                    {
                        aryTags.clear();
                        mTagsAdapter.notifyDataSetChanged();
                        mSearchView.clearFocus();
                    }
                    else
                    {
                        doSearchTags();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Blocks the UI with a non-cancelable HUD while the user search request runs. The callback
     * then owns dismissing it.
     */
    void doSearchPeople()
    {
        mSearchView.clearFocus();
        mHud = ProgressHUD.show(getActivity(), "Searching People", false, false, null);
        InstagramDataEngine.doPrivateGetSearchUsers(strQuery, new BaseDataEngine.JsonCallBack
                () {
            @Override
            public void onError(Call call, String strErrMsg, Exception e, int reponseCode) {
                if (mHud != null) {
                    mHud.dismiss();
                    mHud = null;
                }
                Toast.makeText(getActivity(), "Search Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONObject response, int responseCode) {
                // The old results are cleared before parsing, so a failure partway leaves only the
                // rows parsed so far, and a reply without "users" leaves the list empty.
                aryUsers.clear();

                try {
                    JSONArray users = response.optJSONArray("users");
                    if (users != null && users.length() > 0) {
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.optJSONObject(i);
                            aryUsers.add(new IGUserVO(user));
                        }
                    }
                } catch (Exception ex) {
                    // A parse exception only shows a toast. The adapter refresh and HUD dismissal
                    // below still run.
                    Toast.makeText(getActivity(), "Search Error", Toast.LENGTH_LONG).show();
                }

                mUsersAdapter.notifyDataSetChanged();

                if (mHud != null) {
                    mHud.dismiss();
                    mHud = null;
                }
            }
        });
    }

    /**
     * Mirrors doSearchPeople for tags. The reply array is read from "results" instead of "users",
     * and rows are built as SearchTagVO.
     */
    void doSearchTags()
    {
        mSearchView.clearFocus();
        mHud = ProgressHUD.show(getActivity(), "Searching Tags", false, false, null);
        InstagramDataEngine.doPrivateGetSearchTags(strQuery, new BaseDataEngine.JsonCallBack
                () {
            @Override
            public void onError(Call call, String strErrMsg, Exception e, int reponseCode) {
                if (mHud != null) {
                    mHud.dismiss();
                    mHud = null;
                }
                Toast.makeText(getActivity(), "Search Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONObject response, int responseCode) {
                aryTags.clear();

                try {
                    JSONArray results = response.optJSONArray("results");
                    if (results != null && results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject tag = results.optJSONObject(i);
                            aryTags.add(new SearchTagVO(tag));
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Search Error", Toast.LENGTH_LONG).show();
                }

                // The adapter is refreshed even after a failed parse, so the list matches whatever
                // aryTags now holds.
                mTagsAdapter.notifyDataSetChanged();

                if (mHud != null) {
                    mHud.dismiss();
                    mHud = null;
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops search focus when the fragment stops, so the keyboard does not stay open over the
        // next screen.
        mSearchView.clearFocus();
    }
}
