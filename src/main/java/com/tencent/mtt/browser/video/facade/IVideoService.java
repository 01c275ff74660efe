package com.tencent.mtt.browser.video.facade;

import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;

/** The video service of the registry: warm-up, the cache-task manager that downloads video files, and the playing video. */
public interface IVideoService {
    void init();

    IWonderCacheTaskMgr getWonderCacheTaskMgr();

    boolean isPlaying();

    /** Pauses the playing video; from tells who asked. */
    void pause(byte from);

    /** A frame of the video file at path (its first), or null when it cannot be read. */
    android.graphics.Bitmap getVideoFrame(String path);
}
