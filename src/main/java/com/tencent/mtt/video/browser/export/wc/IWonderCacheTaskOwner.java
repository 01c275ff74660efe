package com.tencent.mtt.video.browser.export.wc;

/** Receives a cache task's events; they come on the task's download thread. */
public interface IWonderCacheTaskOwner {
    boolean canMemoryCache();

    String getJumpUrl(String mimeType);

    int getPriority();

    boolean supportParallelDownload();

    void onWonderCacheTaskCreated(IWonderCacheTask task);

    /** The answer's headers arrived; the owner may set the final cache dir and file now. */
    void onCacheInfo(IWonderCacheTask task);

    void onCacheProgress(IWonderCacheTask task, int progress, long cachedSize, int totalSize);

    void onCacheCompletion(IWonderCacheTask task, long totalSize, long cachedSize, boolean isDownloadStream);

    void onCacheError(IWonderCacheTask task, int err, String errDesc);
}
