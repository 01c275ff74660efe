package com.tencent.mtt.external.explore.util;

import com.tencent.mtt.ContextHolder;

/** Sizes of this screen, in pixels. */
public class ScreenUtils {
    public static int getScreenHeight() {
        return ContextHolder.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
