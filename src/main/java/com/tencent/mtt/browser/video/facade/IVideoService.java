package com.tencent.mtt.browser.video.facade;

import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;

/** The video service of the registry: warm-up and the cache-task manager that downloads video files. */
public interface IVideoService {
    void init();

    IWonderCacheTaskMgr getWonderCacheTaskMgr();
}
