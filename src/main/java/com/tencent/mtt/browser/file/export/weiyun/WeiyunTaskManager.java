package com.tencent.mtt.browser.file.export.weiyun;

import com.tencent.mtt.browser.file.export.weiyun.offline.WeiyunOfflineManager;
import com.tencent.weiyun.DeleteOfflineTaskCallback;

/** The Weiyun tasks' operations and the views that show them. */
public class WeiyunTaskManager {
    private static final WeiyunTaskManager INSTANCE = new WeiyunTaskManager();

    public static WeiyunTaskManager getInstance() {
        return INSTANCE;
    }

    public void bindTaskView(long taskId, WeiyunTaskListener view) {
        WeiyunTaskNotifier.instance.bind(taskId, view);
    }

    public void unbindTaskView(WeiyunTaskListener view) {
        WeiyunTaskNotifier.instance.unbind(view);
    }

    /** callback may be null. */
    public void deleteOfflineTask(long taskId, final WeiyunOfflineManager.TaskDeleteCallback callback) {
        WeiyunClient.getInstance().deleteOfflineTask(taskId, new DeleteOfflineTaskCallback() {
            @Override
            public void callback(long id, int errno) {
                if (callback != null) callback.onTaskDeleted(id, errno);
            }
        });
    }

    /** Pauses an ongoing or waiting task, queues a paused one again; the task can be toggled again afterwards. */
    public void toggleTask(WeiyunTask task) {
        if (task.status == 1 || task.status == 3) {
            task.status = 2;
        } else if (task.status == 2) {
            task.status = 3;
        }
        task.operable = true;
        WeiyunTaskNotifier.instance.notifyTaskUpdated(task);
    }
}
