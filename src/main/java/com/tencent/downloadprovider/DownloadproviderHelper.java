package com.tencent.downloadprovider;

import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.qbcontext.core.QBContext;

/** Looks up the download service's tasks by url. */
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
        for (DownloadTask task : QBContext.getInstance().getService(IBussinessDownloadService.class).getAllTasks()) {
            boolean match = completed ? task.isCompleted()
                    : !task.isCompleted() && task.getState() != DownloadTask.STATE_FAILED;
            if (match && url.equalsIgnoreCase(task.getTaskUrl())) {
                return task;
            }
        }
        return null;
    }
}
