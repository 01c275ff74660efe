package com.tencent.tbs.common.download;

import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;

import java.util.ArrayList;

/**
 * Stand-in for the browser-core SDK's download manager, of which the app uses only the callback
 * types below (the download itself is the app's own DownloadTaskManager).
 */
public abstract class BaseDownloadManager {
    /** The answer to the download dialog. */
    public interface OnDownloadFeedbackListener {
        void onDownloadConfirmed(DownloadInfo info);

        void onDownloadCancelled(DownloadInfo info);
    }

    /** The answer to the dialog that adds several downloads at once. */
    public interface OnBatchAddedCallback {
        void onBatchAdded(ArrayList<DownloadTask> added);

        void onBatchCanceled();
    }

    /** The answer to "go on downloading after the app is left?". */
    public interface BackgroundDownloadDialogCallback {
        void goOnDownload();

        void stopDownload();
    }
}
