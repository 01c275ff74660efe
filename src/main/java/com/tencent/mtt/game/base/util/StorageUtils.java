package com.tencent.mtt.game.base.util;

import android.content.Context;

public class StorageUtils {
    /** Free bytes where the app keeps its files (where engines and game packages go). */
    public static long getFreeSpace(Context context) {
        return context.getFilesDir().getUsableSpace();
    }
}
