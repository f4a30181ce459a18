package com.talrodex.download;

// Called on the main thread
public interface DownloadListener {
    void onDownloadStart(DownloadTask downloadTask);

    void onDownloadUpdated(DownloadTask downloadTask, long finishedSize, long totalSize);

    void onDownloadSuccessed(DownloadTask downloadTask);

    void onDownloadPaused(DownloadTask downloadTask);

    void onDownloadResumed(DownloadTask downloadTask);

    void onDownloadCanceled(DownloadTask downloadTask);

    void onDownloadFailed(DownloadTask downloadTask);
}
