package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.veltatix.Instagrab.Fragments.PopularFragment;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.Fragments.SearchFragment;
import com.veltatix.Instagrab.Fragments.Basic.InstaNormalThumbFragment;
import com.veltatix.Instagrab.model.MediaVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;

public class SearchTest extends AppTestBase {
    private Activity tab;
    private SearchFragment search;

    private void openSearch() {
        tab = showTab(openTabs("alice", "alice123"), "Popular");
        PopularFragment popular = topFragment(tab);
        popular.mActionBar.getCurRightButtons().get(0).performClick();
        search = topFragment(tab);
    }

    private ListView list(int nId) {
        return search.getView().findViewById(nId);
    }

    private void check(int nRadioId) {
        ((RadioGroup) search.getView().findViewById(R.id.search_radio)).check(nRadioId);
        Host.runFor(1000);
    }

    private void submit(String strQuery) {
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery(strQuery, true);
        Host.runFor(1000);
    }

    @Test
    public void popularIsMostLikedFirst() {
        PopularFragment popular = topFragment(showTab(openTabs("alice", "alice123"), "Popular"));
        assertTrue(popular.mDataAry.size() > 3);
        for (int i = 1; i < popular.mDataAry.size(); i++) {
            assertTrue(((MediaVO) popular.mDataAry.get(i - 1)).nLikeCount >= ((MediaVO) popular.mDataAry.get(i)).nLikeCount);
        }
    }

    @Test
    public void searchPeopleThenTagsAndTheEmptyQuery() {
        openSearch();
        assertEquals("Search People or Tag", search.getTitle());
        // SearchView itself never submits an empty query: the app's listener is asked directly
        SearchView.OnQueryTextListener listener =
                ReflectionHelpers.getField(search.getView().findViewById(R.id.search_view), "mOnQueryChangeListener");
        listener.onQueryTextSubmit("");
        assertEquals("Please input search words", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(R.id.listSearchPeople).getCount());

        submit("bo");
        ListView people = list(R.id.listSearchPeople);
        assertEquals(1, people.getCount());
        assertTrue(Host.texts(people.getAdapter().getView(0, null, people)).contains("bob"));

        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("foo", false);
        check(R.id.radio_search_tag);
        ListView tags = list(R.id.listSearchTags);
        assertTrue(Host.texts(tags.getAdapter().getView(0, null, tags)).contains("#food"));
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("", false);
        check(R.id.radio_search_people);
        assertEquals(0, list(R.id.listSearchPeople).getCount());
    }

    @Test
    public void aUserOpensTheProfileAndATagItsPagedMedia() {
        openSearch();
        submit("dave");
        list(R.id.listSearchPeople).performItemClick(null, 0, 0);
        assertTrue(topFragment(tab) instanceof ProfileFragment);
        tab.getFragmentManager().popBackStackImmediate();

        check(R.id.radio_search_tag);
        submit("food");
        list(R.id.listSearchTags).performItemClick(null, 0, 0);
        InstaNormalThumbFragment tagGrid = topFragment(tab);
        assertEquals("#food", tagGrid.getTitle());
        assertEquals(4, tagGrid.mDataAry.size());
        assertTrue(tagGrid.mbHasMore);
        pullListener(tagGrid).onPullUpToRefresh(tagGrid.mListView);
        assertTrue(Host.runUntil(() -> tagGrid.mDataAry.size() == 6, 5000));
        assertFalse(tagGrid.mbHasMore);
    }

    @Test
    public void aFailedSearchSaysSo() {
        openSearch();
        server.stop();
        submit("bob");
        Host.runUntil(() -> "Search Error".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Search Error", ShadowToast.getTextOfLatestToast());
    }
}
