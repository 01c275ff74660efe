package com.tencent.mtt.browser.file.export.task;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the file manager's tasks on a pool's threads one after another, in the order given: the tasks
 * of all its executors form one line, so no two of them work on the databases at once.
 */
public class FileTaskExecutor {
    private static final ArrayDeque<Runnable> TASKS = new ArrayDeque<>();
    private static Runnable active;
    private final ThreadPoolExecutor pool;

    public FileTaskExecutor(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    public void execute(final Runnable task) {
        synchronized (TASKS) {
            TASKS.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }
    }

    private void scheduleNext() {
        synchronized (TASKS) {
            active = TASKS.poll();
            if (active != null) {
                pool.execute(active);
            }
        }
    }
}
