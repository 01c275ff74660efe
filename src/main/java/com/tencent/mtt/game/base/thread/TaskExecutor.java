package com.tencent.mtt.game.base.thread;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

/** Runs the game player's tasks on the app's background pool. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        BrowserExecutorSupplier.forBackgroundTasks().execute(task);
    }
}
