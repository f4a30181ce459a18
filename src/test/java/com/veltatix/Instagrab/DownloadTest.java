package com.veltatix.Instagrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talrodex.download.DownloadConfig;
import com.talrodex.download.DownloadListener;
import com.talrodex.download.DownloadManager;
import com.talrodex.download.DownloadTask;
import com.veltatix.Instagrab.Activities.DownloadingActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Fragments.DetailFragment;
import com.veltatix.Instagrab.Fragments.Basic.BaseGridFragment;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.MediaVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;

public class DownloadTest extends AppTestBase {
    private MainTabActivity main;
    private BaseGridFragment grid;

    private void openFeed(boolean bGranted) {
        if (bGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = openTabs("alice", "alice123");
        grid = topFragment(showTab(main, "Stories"));
        Host.runFor(2000);
        ShadowLog.clear();
    }

    private String nextStartedClass() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private List<DownloadTask> tasks() {
        return MyApplication.downloadMgr.getDownloadTasks();
    }

    private static boolean logged(String strMessage) {
        return ShadowLog.getLogsForTag("Instagrab").stream().anyMatch(log -> log.msg.equals(strMessage));
    }

    @Test
    public void theDetailsDownloadAsksForStorageFirstThenDownloadsTheMedia() {
        openFeed(false);
        tapThumb(grid, 0);
        DetailFragment detail = topFragment(grid.getActivity());
        View download = detail.mAdapter.getView(0, null, null).findViewById(R.id.btnDetailDownload);
        download.performClick();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        Host.runFor(600);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(tasks().isEmpty());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Storage permission setting success", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        assertEquals(DownloadingActivity.class.getName(), nextStartedClass());
        assertTrue(Host.runUntil(() -> tasks().size() == 1 && tasks().get(0).getStatus() == DownloadTask.Status.SUCCESS, 5000));
        MediaVO video = (MediaVO) detail.mDataAry.get(0);
        assertEquals(video.strStandardVideoUrl, tasks().get(0).getUrl());
        assertEquals(2048, new File(MyApplication.downloadMgr.getConfig().getDownloadSavePath(), video.strId + ".mp4").length());
        assertTrue(logged("Show Ads"));
    }

    @Test
    public void selectionModeMarksThumbnailsAndDownloadsTheSelection() {
        openFeed(true);
        View root = grid.getView();
        root.findViewById(R.id.sidemenu_plus).performClick();
        root.findViewById(R.id.btn_sidemenu_left).performClick();
        assertEquals("0 Selected", grid.getTitle());
        assertTrue(Host.texts(grid.mActionBar).contains("Cancel"));
        tapThumb(grid, 1);
        tapThumb(grid, 2);
        assertEquals("2 Selected", grid.getTitle());
        grid.mActionBar.getCurLeftButtons().get(0).performClick();
        assertEquals("Story & Feed", grid.getTitle());
        assertFalse(((MediaVO) grid.mDataAry.get(1)).bSelected);
        assertEquals(1, grid.mActionBar.getCurRightButtons().size());

        root.findViewById(R.id.btn_sidemenu_left).performClick();
        grid.mActionBar.getCurRightButtons().get(0).performClick();
        assertEquals("Please select at least one media", ShadowToast.getTextOfLatestToast());
        tapThumb(grid, 0);
        tapThumb(grid, 3);
        grid.mActionBar.getCurRightButtons().get(0).performClick();
        assertEquals(DownloadingActivity.class.getName(), nextStartedClass());
        Host.runFor(600);
        assertEquals(2, tasks().size());

        root.findViewById(R.id.btn_sidemenu_right).performClick();
        assertEquals(DownloadingActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void theDownloadingScreenFollowsItsTasksUntilClosed() {
        ActivityController<DownloadingActivity> controller = Robolectric.buildActivity(DownloadingActivity.class).setup();
        DownloadingActivity downloading = controller.get();
        assertTrue(Host.texts(downloading.getWindow().getDecorView()).contains("Downloading"));
        String strGood = server.apiUrl().replace("api/v1/", "files/a.mp4");
        MyApplication.downloadMgr.addDownloadTask(new DownloadTask(strGood, "a.mp4"));
        MyApplication.downloadMgr.addDownloadTask(new DownloadTask(server.apiUrl() + "missing", "b.jpg"));
        assertTrue(Host.runUntil(() -> tasks().get(1).getStatus() == DownloadTask.Status.FAILED, 5000));
        ListView list = downloading.findViewById(R.id.listViewDownloading);
        Host.runFor(100);
        assertEquals(2, list.getChildCount());
        assertEquals(100, ((ProgressBar) list.findViewWithTag(strGood)).getProgress());
        assertTrue(Host.texts(list).containsAll(List.of("a.mp4", "b.jpg")));

        controller.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(MyApplication.downloadMgr, "mListener"));
    }

    @Test
    public void theDownloaderReportsProgressAndSavesOnlyWholeFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rules");
        DownloadManager manager = new DownloadManager(new DownloadConfig(new File(dir, "save"), new File(dir, "tmp")));
        final List<String> events = new ArrayList<>();
        manager.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(DownloadTask task) { events.add("start " + task.getFileName()); }
            public void onDownloadUpdated(DownloadTask task, long lFinished, long lTotal) { events.add(lFinished + "/" + lTotal); }
            public void onDownloadSuccessed(DownloadTask task) { events.add("success " + task.getFileName()); }
            public void onDownloadPaused(DownloadTask task) { }
            public void onDownloadResumed(DownloadTask task) { }
            public void onDownloadCanceled(DownloadTask task) { }
            public void onDownloadFailed(DownloadTask task) { events.add("failed " + task.getFileName()); }
        });
        manager.addDownloadTask(new DownloadTask(server.apiUrl().replace("api/v1/", "files/v.mp4"), "v.mp4"));
        manager.addDownloadTask(new DownloadTask(server.apiUrl().replace("api/v1/", "nothing/here.mp4"), "w.mp4"));
        manager.addDownloadTask(new DownloadTask("", "x.mp4"));
        assertTrue(Host.runUntil(() -> events.contains("failed x.mp4"), 5000));
        assertEquals("start v.mp4", events.get(0));
        assertEquals("2048/2048", events.get(events.indexOf("success v.mp4") - 1));
        assertTrue(events.contains("failed w.mp4"));
        assertEquals(2048, new File(dir, "save/v.mp4").length());
        assertFalse(new File(dir, "save/w.mp4").exists());
        assertEquals(0, new File(dir, "tmp").list().length);
    }
}
