package com.talrodex.download;

public class DownloadTask {
    public enum Status {
        WAITING,
        DOWNLOADING,
        SUCCESS,
        FAILED,
    }

    private final String mstrUrl;
    private final String mstrFileName;
    volatile Status mStatus = Status.WAITING;
    volatile long mlFinishedSize;
    volatile long mlTotalSize;

    public DownloadTask(String strUrl, String strFileName) {
        mstrUrl = strUrl;
        mstrFileName = strFileName;
    }

    public String getUrl() {
        return mstrUrl;
    }

    public String getFileName() {
        return mstrFileName;
    }

    public Status getStatus() {
        return mStatus;
    }

    public long getDownloadFinishedSize() {
        return mlFinishedSize;
    }

    public long getDownloadTotalSize() {
        return mlTotalSize;
    }
}
