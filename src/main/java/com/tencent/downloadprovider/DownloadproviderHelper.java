package com.tencent.downloadprovider;

import android.content.ContentValues;

import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.List;

/** Looks up the download service's tasks by url, and changes them. */
public class DownloadproviderHelper {

    /** The completed task for the url, or null. */
    public static DownloadTask getDownloadedTask(String url) {
        return find(url, true);
    }

    /** A task for the url that is waiting or running, or null. */
    public static DownloadTask getNotCompletedDownloadTask(String url) {
        return find(url, false);
    }

    private static DownloadTask find(String url, boolean completed) {
        if (url == null) {
            return null;
        }
        for (DownloadTask task : getAllDownloadList()) {
            boolean match = completed ? task.isCompleted()
                    : !task.isCompleted() && task.getStatus() != DownloadTask.STATE_FAILED;
            if (match && url.equalsIgnoreCase(task.getTaskUrl())) {
                return task;
            }
        }
        return null;
    }

    /** Every task of the download service, oldest first. */
    public static List<DownloadTask> getAllDownloadList() {
        return QBContext.getInstance().getService(IBussinessDownloadService.class).getAllTasks();
    }

    /**
     * Applies the values to the task whose "id" they hold: "filename" renames it. With notify the
     * service's observers hear the task changed.
     */
    public static void updateTask(ContentValues values, boolean notify) {
        Integer id = values.getAsInteger("id");
        String fileName = values.getAsString("filename");
        for (DownloadTask task : getAllDownloadList()) {
            if (id != null && task.getDownloadTaskId() == id) {
                if (fileName != null) {
                    task.setFileName(fileName);
                }
                if (notify) {
                    QBContext.getInstance().getService(IBussinessDownloadService.class).onTaskUpdated(task);
                }
            }
        }
    }
}
