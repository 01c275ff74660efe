package com.tencent.mtt.video.browser.export.wc;

import android.os.Bundle;

import java.util.HashMap;

/** Creates and stops cache tasks. */
public interface IWonderCacheTaskMgr {
    IWonderCacheTask createCacheTask(int taskId, String url, String referer, String cookie,
            HashMap<String, String> headers, IWonderCacheTaskOwner owner, Bundle extendOptions);

    /** True when the task was running for that owner and is now stopped. */
    boolean stopCacheTask(IWonderCacheTask task, IWonderCacheTaskOwner owner);
}
