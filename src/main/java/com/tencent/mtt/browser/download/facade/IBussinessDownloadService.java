package com.tencent.mtt.browser.download.facade;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;

import java.io.File;
import java.util.List;

/** Downloads files over HTTP into the download folder and tells observers of each task's steps. */
@Service
public interface IBussinessDownloadService {
    DownloadTask startDownloadTask(DownloadInfo info);

    /** Stops and forgets the task; with deleteFile its file goes too. */
    void deleteTask(int taskId, boolean deleteFile);

    File getDownloadFileByTask(DownloadTask task);

    void addTaskObserver(TaskObserver observer);

    void removeTaskObserver(TaskObserver observer);

    /** Every task known, oldest first. */
    List<DownloadTask> getAllTasks();

    /** Holds a download that waits for the download location to be chosen (null: none). */
    void setPendingSdCardDownloadRequest(DownloadInfo info);

    /** Starts the download held by setPendingSdCardDownloadRequest, if any. */
    void handlePendingSdCardDownloadRequest();
}
