package com.tencent.mtt.video.browser.export.wc;

/** One download into the cache, made by {@link IWonderCacheTaskMgr#createCacheTask}. */
public interface IWonderCacheTask {
    /** The HTTP status of the answer, -1 before it arrives. */
    int getHttpStatus();

    void setFinalCacheDir(String dir);

    void setFinalCacheFile(String name);

    /** Percent done, 0..100. */
    int getProgress();

    long getDownloadedSize();

    /** Path of the file the download ends in. */
    String getCacheFile();

    void pause(boolean byUser);
}
