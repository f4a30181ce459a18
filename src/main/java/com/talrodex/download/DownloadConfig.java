package com.talrodex.download;

import java.io.File;

public class DownloadConfig {
    private final File mSaveDir;
    private final File mTmpDir;

    public DownloadConfig(File saveDir, File tmpDir) {
        mSaveDir = saveDir;
        mTmpDir = tmpDir;
    }

    public String getDownloadSavePath() {
        mSaveDir.mkdirs();
        return mSaveDir.getPath();
    }

    public String getTmpDownloadSavePath() {
        mTmpDir.mkdirs();
        return mTmpDir.getPath();
    }
}
