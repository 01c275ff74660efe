package com.tencent.mtt.game.internal.gameplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.game.base.thread.ThreadUtils2;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task now on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (ThreadUtils2.isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
