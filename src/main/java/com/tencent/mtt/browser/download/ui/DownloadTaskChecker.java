package com.tencent.mtt.browser.download.ui;

import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;

/** Whether the download an info asks for is already there. */
public class DownloadTaskChecker {
    public static final int NONE = 0;
    public static final int DOWNLOADED = 1;
    public static final int DOWNLOADING = 2;

    /** DOWNLOADED when a completed task of the url still has its file, DOWNLOADING when one runs, else NONE. */
    public static int checkTaskExists(DownloadInfo info) {
        DownloadTask done = DownloadproviderHelper.getDownloadedTask(info.url);
        if (done != null && done.getFile().isFile()) {
            return DOWNLOADED;
        }
        return DownloadproviderHelper.getNotCompletedDownloadTask(info.url) != null ? DOWNLOADING : NONE;
    }
}
