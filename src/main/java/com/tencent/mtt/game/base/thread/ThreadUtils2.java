/*
 * Tells whether the calling thread is the main thread by comparing loopers.
 */
package com.tencent.mtt.game.base.thread;

import android.os.Looper;

public class ThreadUtils2 {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
