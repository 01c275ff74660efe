/*
 * Every executor is static and built when the class loads, so the static accessors and the
 * instance method share them. Pool threads are daemon threads named after their pool plus a
 * counter, such as io-1 and io-2. The two loopers start lazily, each on its own HandlerThread.
 */
package com.tencent.common.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's executors: the main thread, a background pool, an IO pool, a pool for tasks that may
 * block long (timeout tasks), and two worker loopers for Handlers.
 */
public class BrowserExecutorSupplier {

    private static final BrowserExecutorSupplier INSTANCE = new BrowserExecutorSupplier();

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A fresh Handler per call posts to the main looper; commands run in the order posted.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Two threads and an unbounded queue: a third task waits in order rather than being refused,
     * and with core timeout on, idle threads end after 30 seconds and are recreated on demand.
     */
    private static final ThreadPoolExecutor BACKGROUND = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threads("background"));
    /**
     * Same shape as the background pool but with four threads.
     */
    private static final ThreadPoolExecutor IO = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threads("io"));
    /**
     * No core threads and a SynchronousQueue: each task goes to an idle thread or gets a new one,
     * so it never waits behind a blocked task, and the thread count has no bound.
     */
    private static final ThreadPoolExecutor TIMEOUT = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), threads("timeout"));

    static {
        BACKGROUND.allowCoreThreadTimeOut(true);
        IO.allowCoreThreadTimeOut(true);
    }

    private static Looper longTimeLooper;
    private static Looper shortTimeLooper;

    /** A task for the pools; its work is {@link #doRun()}. */
    public abstract static class BackgroundRunable implements Runnable {
        public abstract void doRun();

        @Override
        public void run() {
            doRun();
        }
    }

    public static BrowserExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public static Executor forMainThreadTasks() {
        return MAIN_THREAD;
    }

    public Executor getMainThreadExecutor() {
        return MAIN_THREAD;
    }

    public static Executor forBackgroundTasks() {
        return BACKGROUND;
    }

    public static Executor backgroundTaskExecutor() {
        return BACKGROUND;
    }

    /** A ThreadPoolExecutor (callers cast it). */
    public static Executor forIoTasks() {
        return IO;
    }

    public static void postForBackgroundTasks(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void postForIoTasks(Runnable task) {
        IO.execute(task);
    }

    public static void postForTimeoutTasks(Runnable task) {
        TIMEOUT.execute(task);
    }

    /** The looper of a worker thread for long-running Handler work. */
    public static synchronized Looper getLooperForRunLongTime() {
        // Synchronized so that two first callers cannot start two threads.
        if (longTimeLooper == null) {
            longTimeLooper = startLooper("run-long-time");
        }
        return longTimeLooper;
    }

    /** The looper of a worker thread for short Handler work. */
    public static synchronized Looper getLooperForRunShortTime() {
        if (shortTimeLooper == null) {
            shortTimeLooper = startLooper("run-short-time");
        }
        return shortTimeLooper;
    }

    private static Looper startLooper(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        // getLooper waits until the started thread has created its looper, so the looper is ready
        // when returned.
        return thread.getLooper();
    }

    private static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the Java runtime from exiting.
                t.setDaemon(true);
                return t;
            }
        };
    }
}
