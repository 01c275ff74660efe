package com.tencent.mtt.browser.download.facade;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.prompt.DownloadCallback;
import com.tencent.tbs.common.download.BaseDownloadManager;

import java.io.File;
import java.util.List;

/**
 * Downloads files over HTTP into the download folder and tells observers of each task's steps. As
 * the prompts' {@link DownloadCallback} it holds the download that waits for the download location
 * (setPendingInfo; null: none).
 */
@Service
public interface IBussinessDownloadService extends DownloadCallback {
    DownloadTask startDownloadTask(DownloadInfo info);

    /** Stops and forgets the task; with deleteFile its file goes too. */
    void deleteTask(int taskId, boolean deleteFile);

    File getDownloadFileByTask(DownloadTask task);

    void addTaskObserver(TaskObserver observer);

    void removeTaskObserver(TaskObserver observer);

    /** Every task known, oldest first. */
    List<DownloadTask> getAllTasks();

    /** Starts the download held by setPendingInfo, if any. */
    void handlePendingSdCardDownloadRequest();

    /** Starts again the tasks that were stopped. */
    void updatePreviousTask();

    /** Asks whether running downloads go on when the app is left; false when none runs (no dialog). */
    boolean showBackgroundDownloadDialog(BaseDownloadManager.BackgroundDownloadDialogCallback callback);
}
