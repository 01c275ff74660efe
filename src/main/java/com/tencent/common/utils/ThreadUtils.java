/*
 * Finds the calling process by pid among the running processes and checks that its name equals the
 * package name.
 */
package com.tencent.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process helpers.
 */
public class ThreadUtils {
    /** True in the app's main process (the one named after the package). */
    public static boolean isQQBrowserProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // With no process list, or no entry for this pid, the answer falls back to true.
        return true;
    }
}
