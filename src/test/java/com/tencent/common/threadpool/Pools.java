package com.tencent.common.threadpool;

import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Holds or waits out one of the app's pools (kept for the whole run, so shared by all tests). */
public final class Pools {
    private Pools() {
    }

    /** Waits until each of the pool's threads is busy with a task that ends once the latch returned is counted down. */
    public static CountDownLatch hold(Executor executor) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        final CountDownLatch arrived = new CountDownLatch(pool.getMaximumPoolSize());
        final CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    arrived.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        if (!arrived.await(60, TimeUnit.SECONDS)) {
            release.countDown();
            fail("the pool stayed busy");
        }
        return release;
    }

    /** Waits until the work queued on the pool so far has ended: the pool's threads take held tasks only after it. */
    public static void drain(Executor executor) throws InterruptedException {
        hold(executor).countDown();
    }
}
