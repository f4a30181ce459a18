package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.Behaviors.InstaDMThreadBehavior;
import com.veltatix.Instagrab.Behaviors.InstaDMThreadItemBehavior;
import com.veltatix.Instagrab.Behaviors.InstaFeedBehavior;
import com.veltatix.Instagrab.Behaviors.InstaLikeBehavior;
import com.veltatix.Instagrab.Behaviors.InstaTagMediaBehavior;
import com.veltatix.Instagrab.Behaviors.UserFollowerBehavior;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.model.MediaVO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

// How the grids' behaviours page through an answer
public class PagingRulesTest extends AppTestBase {
    private BaseListFragment grid;

    @Before
    public void attachGrid() {
        grid = new BaseListFragment();
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
    }

    private void answer(InstaBaseBehavior behavior, String strJson, boolean bPullToRefresh) throws Exception {
        behavior.ownerFragment = grid;
        behavior.handleSuccess(new JSONObject(strJson.replace('\'', '"')), bPullToRefresh);
    }

    private String lastId() {
        return ((MediaVO) grid.mDataAry.get(grid.mDataAry.size() - 1)).strId;
    }

    @Test
    public void theLastItemIsTheCursorUntilNoMoreAndAPullDownClears() throws Exception {
        answer(new InstaLikeBehavior(), "{'more_available':true,'items':[{'media_type':1,'id':'1'},{'media_type':2,'id':'2'}]}", false);
        assertTrue(grid.mbHasMore);
        assertEquals("2", grid.mstrNextPageToLoad);
        answer(new InstaLikeBehavior(), "{'more_available':false,'items':[{'media_type':1,'id':'3'}]}", false);
        assertEquals(3, grid.mDataAry.size());
        assertFalse(grid.mbHasMore);
        assertNull(grid.mstrNextPageToLoad);
        answer(new InstaLikeBehavior(), "{'more_available':true,'items':[]}", true);
        assertEquals(0, grid.mDataAry.size());
        assertFalse(grid.mbHasMore);
    }

    @Test
    public void theFeedSkipsEntriesWithoutAnIdAndTakesTheServersCursor() throws Exception {
        answer(new InstaFeedBehavior(), "{'more_available':true,'next_max_id':'abc','items':[{'media_type':1,'id':'1'},"
                + "{'media_type':8},{'media_type':2,'id':'2'}]}", false);
        assertEquals(2, grid.mDataAry.size());
        assertEquals("2", lastId());
        assertEquals("abc", grid.mstrNextPageToLoad);
        answer(new InstaFeedBehavior(), "{'more_available':false,'next_max_id':'x','items':[]}", false);
        assertFalse(grid.mbHasMore);
        assertNull(grid.mstrNextPageToLoad);
    }

    @Test
    public void directThreadsPageByTheInboxAndThreadCursors() throws Exception {
        answer(new InstaDMThreadBehavior(), "{'inbox':{'more_available':true,'next_max_id':340001,'threads':[{'thread_id':'1'}]}}", false);
        assertEquals("340001", grid.mstrNextPageToLoad);
        answer(new InstaDMThreadItemBehavior("1"), "{'thread':{'more_available_max':false,'items':[{'item_type':'text'},"
                + "{'item_type':'media','item_id':'7'},{'item_type':'media','item_id':'8','media':{'media_type':1}},"
                + "{'item_type':'media','item_id':'9','media':{'media_type':1,'image_versions2':{'candidates':[]}}}]}}", true);
        assertEquals(3, grid.mDataAry.size());
        assertEquals("9", lastId());
        assertFalse(grid.mbHasMore);
    }

    @Test
    public void aTagPageWithAnEmptyCursorIsTheLast() throws Exception {
        answer(new InstaTagMediaBehavior("food"), "{'more_available':true,'next_max_id':'7','items':[{'media_type':1,'id':'1'}]}", false);
        assertTrue(grid.mbHasMore);
        assertEquals("7", grid.mstrNextPageToLoad);
        answer(new InstaTagMediaBehavior("food"), "{'more_available':true,'next_max_id':'','items':[{'media_type':1,'id':'2'}]}", false);
        assertFalse(grid.mbHasMore);
        assertNull(grid.mstrNextPageToLoad);
        assertEquals(2, grid.mDataAry.size());
    }

    @Test
    public void aFollowListHasMorePagesWhileItNamesTheNext() throws Exception {
        answer(new UserFollowerBehavior("1"), "{'next_max_id':'5','users':[{'pk':5,'username':'e'}]}", false);
        assertTrue(grid.mbHasMore);
        assertEquals("5", grid.mstrNextPageToLoad);
        answer(new UserFollowerBehavior("1"), "{'users':[{'pk':6,'username':'f'}]}", false);
        assertFalse(grid.mbHasMore);
        assertNull(grid.mstrNextPageToLoad);
        assertEquals(2, grid.mDataAry.size());
    }
}
