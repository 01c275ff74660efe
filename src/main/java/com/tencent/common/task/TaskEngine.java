package com.tencent.common.task;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.task.Task;

/** Runs queued tasks on the I/O pool; a task that is not Runnable has nothing to run. */
public class TaskEngine {

    private static final TaskEngine INSTANCE = new TaskEngine();

    public static TaskEngine getInstance() {
        return INSTANCE;
    }

    public void addTask(Task task) {
        if (task instanceof Runnable) {
            BrowserExecutorSupplier.postForIoTasks((Runnable) task);
        }
    }
}
