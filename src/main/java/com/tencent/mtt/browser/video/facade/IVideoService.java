package com.tencent.mtt.browser.video.facade;

import android.graphics.Bitmap;

import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;

/** The video service of the registry: warm-up, the cache-task manager that downloads video files, and the playing video. */
public interface IVideoService {
    void init();

    IWonderCacheTaskMgr getWonderCacheTaskMgr();

    boolean isPlaying();

    /** Pauses the playing video; from tells who asked. */
    void pause(byte from);

    /** Names downloaded video files. */
    interface FileNameProvider {
        /** The name to save the video under; from says who asks (99: the download prompts). */
        String getVideoFileName(String fileName, String url, String webTitle, int from, String mimeType);
    }

    FileNameProvider getFileNameProvider();

    /** Whether the video download page (function/videodownload) is there to open. */
    boolean isVideoDownloadEnabled();
    /** A frame of the video file at path (its first), or null when it cannot be read. */
    Bitmap getVideoFrame(String path);
}
