package com.talrodex.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Downloads its tasks one after another over HTTP into the save folder; tells the listener on the main thread
public class DownloadManager {
    private final DownloadConfig mConfig;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadTask> mTasks = new ArrayList<>();
    private DownloadListener mListener;

    public DownloadManager(DownloadConfig config) {
        mConfig = config;
    }

    public DownloadConfig getConfig() {
        return mConfig;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public List<DownloadTask> getDownloadTasks() {
        return mTasks;
    }

    public void addDownloadTask(final DownloadTask task) {
        mTasks.add(task);
        mExecutor.execute(() -> download(task));
    }

    private void download(DownloadTask task) {
        task.mStatus = DownloadTask.Status.DOWNLOADING;
        notifyListener(() -> mListener.onDownloadStart(task));
        File tmpFile = new File(mConfig.getTmpDownloadSavePath(), task.getFileName() + ".tmp");
        try (Response response = mClient.newCall(new Request.Builder().url(task.getUrl()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            task.mlTotalSize = response.body().contentLength();
            byte[] buf = new byte[8192];
            try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(tmpFile)) {
                for (int len; (len = is.read(buf)) != -1; ) {
                    fos.write(buf, 0, len);
                    task.mlFinishedSize += len;
                    final long finished = task.mlFinishedSize;
                    if (task.mlTotalSize > 0) {
                        notifyListener(() -> mListener.onDownloadUpdated(task, finished, task.mlTotalSize));
                    }
                }
            }
            if (task.mlTotalSize > 0 && task.mlFinishedSize != task.mlTotalSize) {
                throw new IOException("Incomplete download");
            }
            if (!tmpFile.renameTo(new File(mConfig.getDownloadSavePath(), task.getFileName()))) {
                throw new IOException("Can't save " + task.getFileName());
            }
            task.mStatus = DownloadTask.Status.SUCCESS;
            notifyListener(() -> mListener.onDownloadSuccessed(task));
        } catch (Exception e) {
            tmpFile.delete();
            task.mStatus = DownloadTask.Status.FAILED;
            notifyListener(() -> mListener.onDownloadFailed(task));
        }
    }

    private void notifyListener(Runnable call) {
        mHandler.post(() -> {
            if (mListener != null) call.run();
        });
    }
}
