package com.tencent.mtt.base.utils;

import android.os.SystemClock;
import android.util.Log;

/** Logs how long the steps of one task take: each mark the time since the last, finish the whole. */
public class CostTracer {
    private final String tag;
    private final String task;
    private final long start;
    private long last;

    public CostTracer(String tag, String task) {
        this.tag = tag;
        this.task = task;
        this.start = SystemClock.elapsedRealtime();
        this.last = start;
    }

    public void mark(String step) {
        long now = SystemClock.elapsedRealtime();
        Log.d(tag, task + " " + step + ": " + (now - last) + " ms");
        last = now;
    }

    public void finish() {
        Log.d(tag, task + " total: " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
