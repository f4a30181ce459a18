package com.veltatix.Instagrab.Util;

import com.talrodex.download.DownloadTask;
import com.veltatix.Instagrab.model.MediaVO;

public class MediaDownloadTask extends DownloadTask {
    public MediaDownloadTask(MediaVO mediaVO) {
        super(mediaVO.bIsVideo ? mediaVO.strStandardVideoUrl : mediaVO.strStandardImageUrl,
                mediaVO.strId + (mediaVO.bIsVideo ? ".mp4" : ".jpg"));
    }
}
