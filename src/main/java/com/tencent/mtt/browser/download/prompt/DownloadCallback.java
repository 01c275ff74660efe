package com.tencent.mtt.browser.download.prompt;

import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.tbs.common.download.BaseDownloadManager;

import java.util.ArrayList;

/** What the download prompts tell the download service back, and the arguments of their messages. */
public interface DownloadCallback {
    /** Holds a download until the download location is chosen; null drops it. */
    void setPendingInfo(DownloadInfo info);

    /** A task changed (its file name, for one). */
    void onTaskUpdated(DownloadTask task);

    /** Message 1: the download to show in the download dialog, and who hears the user's answer. */
    class FeedbackArgs {
        public final DownloadInfo info;
        public final BaseDownloadManager.OnDownloadFeedbackListener listener;

        public FeedbackArgs(DownloadInfo info, BaseDownloadManager.OnDownloadFeedbackListener listener) {
            this.info = info;
            this.listener = listener;
        }
    }

    /** Message 32: tasks to add together once the user agrees, and who hears the outcome. */
    class BatchAddArgs {
        public final ArrayList<DownloadTask> tasks;
        public final BaseDownloadManager.OnBatchAddedCallback callback;

        public BatchAddArgs(ArrayList<DownloadTask> tasks, BaseDownloadManager.OnBatchAddedCallback callback) {
            this.tasks = tasks;
            this.callback = callback;
        }
    }
}
