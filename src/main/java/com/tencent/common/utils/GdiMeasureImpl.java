package com.tencent.common.utils;

import android.content.Context;

/**
 * Screen measures of a context.
 */
public class GdiMeasureImpl {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
