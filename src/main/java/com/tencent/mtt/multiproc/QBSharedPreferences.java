/*
 * Opens named SharedPreferences files through the given context, with an overload that can also
 * request multi-process mode.
 */
package com.tencent.mtt.multiproc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named SharedPreferences file.
 */
public class QBSharedPreferences {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode,
            boolean multiProcess, boolean backup) {
        // This ORs MODE_MULTI_PROCESS into mode, so MODE_PRIVATE (0) becomes 4.
        return context.getSharedPreferences(name, multiProcess ? mode | Context.MODE_MULTI_PROCESS : mode);
    }
}
