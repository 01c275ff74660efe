package com.tencent.mtt.log.access;

import android.util.Log;

/** The app's log of user actions. */
public class Logs {
    private static final String TAG = "UserAction";

    public static void printUserActionValue(String name, long value) {
        Log.i(TAG, name + "=" + value);
    }
}
