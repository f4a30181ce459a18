package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Activities.VideoPlayActivity;
import com.veltatix.Instagrab.Fragments.DMThreadFragment;
import com.veltatix.Instagrab.Fragments.DetailFragment;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.MediaVO;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import host.Host;

public class DetailTest extends AppTestBase {
    private MainTabActivity main;
    private Activity tab;
    private BaseGridFragment grid;

    private DetailFragment openDetail(int nIndex) {
        main = openTabs("alice", "alice123");
        tab = showTab(main, "Stories");
        grid = topFragment(tab);
        tapThumb(grid, nIndex);
        return topFragment(tab);
    }

    // The row on screen for a position of the detail list
    private static View row(DetailFragment detail, int nPosition) {
        ListView list = detail.mListView.getRefreshableView();
        return list.getChildAt(nPosition - list.getFirstVisiblePosition());
    }

    private static MediaVO media(DetailFragment detail, int nPosition) {
        return (MediaVO) detail.mDataAry.get(nPosition);
    }

    private Intent nextStarted() {
        Host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aThumbnailOpensTheDetailAtItsItemAndBackHandsTheListBack() {
        DetailFragment detail = openDetail(1);
        assertEquals("Story & Feed", detail.getTitle());
        assertEquals(1, detail.mListView.getRefreshableView().getFirstVisiblePosition());
        MediaVO mediaVO = media(detail, 1);
        assertTrue(Host.texts(row(detail, 1)).containsAll(Arrays.asList("dave", mediaVO.strCaption,
                CommonUtil.getTimeIntervalByString(mediaVO.strCreateTime), mediaVO.nLikeCount + " likes・" + mediaVO.nCommentCount + " comments")));

        pullListener(detail).onPullUpToRefresh(detail.mListView);
        assertTrue(Host.runUntil(() -> detail.mDataAry.size() == 8, 5000));
        assertEquals(4, grid.mDataAry.size());
        tab.getFragmentManager().popBackStackImmediate();
        assertEquals(8, grid.mDataAry.size());
        assertTrue(grid.mbHasMore);
        assertEquals(((MediaVO) grid.mDataAry.get(7)).strId.split("_")[0], grid.mstrNextPageToLoad.split("_")[0]);
        // Back at the row of the item last seen: item 1's row, below the stories tray
        Host.runFor(600);
        assertEquals(1, shadowOf(grid.mListView.getRefreshableView()).getSmoothScrolledPosition());
    }

    @Test
    public void theHeartLikesAndUnlikesOnTheServer() {
        DetailFragment detail = openDetail(3);
        MediaVO mediaVO = media(detail, 3);
        int nLikes = mediaVO.nLikeCount;
        ImageButton like = row(detail, 3).findViewById(R.id.btnDetailLike);
        like.performClick();
        assertEquals(nLikes + 1, mediaVO.nLikeCount);
        assertEquals(R.drawable.cell_liked, shadowOf(like.getDrawable()).getCreatedFromResId());
        Host.runFor(500);
        pullListener(grid).onPullDownToRefresh(grid.mListView);
        assertTrue(Host.runUntil(() -> ((MediaVO) grid.mDataAry.get(3)).bDoILike, 5000));
        assertEquals(nLikes + 1, ((MediaVO) grid.mDataAry.get(3)).nLikeCount);
        like.performClick();
        assertEquals(nLikes, mediaVO.nLikeCount);
        assertEquals(R.drawable.cell_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void directMessageMediaIgnoreTheHeartAndTheMenu() {
        openDetail(0);
        grid.mActionBar.getCurRightButtons().get(0).performClick();
        DMThreadFragment threads = topFragment(tab);
        threads.mAdapter.getView(0, null, threads.mListView.getRefreshableView()).findViewById(R.id.btnDmThreadItemMain).performClick();
        grid = topFragment(tab);
        tapThumb(grid, 0);
        DetailFragment detail = topFragment(tab);
        assertTrue(media(detail, 0).bIsDM);
        row(detail, 0).findViewById(R.id.btnDetailLike).performClick();
        row(detail, 0).findViewById(R.id.btnDetailMore).performClick();
        assertEquals(0, media(detail, 0).nLikeCount);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void theDetailHidesTheGridAndATapOnItsActionBarStaysThere() {
        DetailFragment detail = openDetail(0);
        View dm = grid.mActionBar.getCurRightButtons().get(0);
        int[] at = new int[2];
        dm.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        assertSame(detail, topFragment(tab));
        assertEquals(0xfff8f8f8, ((ColorDrawable) detail.getView().getBackground()).getColor());
    }

    @Test
    public void theMoreMenuCopiesTheLinkAndTheDescription() {
        DetailFragment detail = openDetail(0);
        row(detail, 0).findViewById(R.id.btnDetailMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        menu.getMenu().performIdentifierAction(R.id.action_more_copy_link, 0);
        assertEquals("https://www.instagram.com/p/Bq5market", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Link to Clipboard ^_^", ShadowToast.getTextOfLatestToast());
        menu.getMenu().performIdentifierAction(R.id.action_more_copy_description, 0);
        assertEquals("Market walk #travel #food", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Description to Clipboard ^_^", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoPlaysItsLowQualityUrlAndAPictureHasNoPlayButton() throws Exception {
        DetailFragment detail = openDetail(0);
        assertEquals(View.INVISIBLE, detail.mAdapter.getView(1, null, null).findViewById(R.id.btnDetailPlayVideo).getVisibility());
        row(detail, 0).findViewById(R.id.btnDetailPlayVideo).performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(media(detail, 0).strLowVideoUrl, intent.getStringExtra("videourl"));
        assertTrue(intent.getStringExtra("videourl").startsWith("http://127.0.0.1"));
        Host.launch(intent);
    }

    @Test
    public void theRowsUserOpensTheOwnersProfile() {
        DetailFragment detail = openDetail(1);
        row(detail, 1).findViewById(R.id.layoutUserHeader).performClick();
        assertEquals("dave", ((ProfileFragment) topFragment(tab)).getTitle());
    }

    @Test
    public void repostSharesTheSavedPictureAndTheDownloadedVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailFragment detail = openDetail(1);
        View picture = row(detail, 1).findViewById(R.id.imageVideoOrPic);
        assertTrue(Host.runUntil(() -> picture.getTag() instanceof Bitmap, 5000));
        row(detail, 1).findViewById(R.id.btnDetailRepost).performClick();
        Intent chooser = nextStarted();
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        String strTmp = MyApplication.downloadMgr.getConfig().getTmpDownloadSavePath();
        assertTrue(new File(strTmp, "temp.jpg").length() > 0);

        detail.mListView.getRefreshableView().setSelection(0);
        Host.runFor(100);
        row(detail, 0).findViewById(R.id.btnDetailRepost).performClick();
        share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(2048, new File(strTmp, "downloading.mp4").length());
    }

    @Test
    public void timeSincePostingIsShort() {
        long lNow = System.currentTimeMillis() / 1000;
        assertEquals("", CommonUtil.getTimeIntervalByString("soon"));
        assertEquals("0s", CommonUtil.getTimeIntervalByString("" + (lNow + 100)));
        assertEquals("1m", CommonUtil.getTimeIntervalByString("" + (lNow - 90)));
        assertEquals("2h", CommonUtil.getTimeIntervalByString("" + (lNow - 7300)));
        assertEquals("3d", CommonUtil.getTimeIntervalByString("" + (lNow - 3 * 86400 - 5)));
        assertEquals("2w", CommonUtil.getTimeIntervalByString("" + (lNow - 15 * 86400)));
    }
}
