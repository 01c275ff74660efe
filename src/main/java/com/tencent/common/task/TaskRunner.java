/*
 * Every path runs the task through call, which logs any Exception at warning level and drops the
 * task's result. Main-thread work goes through a Handler on the main looper; background work goes
 * to BrowserExecutorSupplier's background pool.
 */
package com.tencent.common.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Runs a Callable on the main thread or on the background pool; an exception it throws is dropped. */
public class TaskRunner {

    public static void runOnMain(Callable<?> task) {
        // On the main thread the task runs at once, before this returns; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call(task);
        } else {
            postToUi(task);
        }
    }

    public static void postToUi(Callable<?> task) {
        new Handler(Looper.getMainLooper()).post(wrap(task));
    }

    public static void postToBackground(Callable<?> task) {
        Executor executor = BrowserExecutorSupplier.forBackgroundTasks();
        executor.execute(wrap(task));
    }

    private static Runnable wrap(final Callable<?> task) {
        return new Runnable() {
            @Override
            public void run() {
                call(task);
            }
        };
    }

    private static void call(Callable<?> task) {
        try {
            task.call();
        } catch (Exception e) {
            Log.w("TaskRunner", "task failed", e);
        }
    }
}
