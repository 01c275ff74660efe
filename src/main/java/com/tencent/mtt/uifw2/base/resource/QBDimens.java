/*
 * Converts the widget kit's fixed dimensions to whole pixels using the application's display
 * metrics.
 */
package com.tencent.mtt.uifw2.base.resource;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tencent.mtt.uifw2.QBUIAppEngine;

/**
 * Fixed sizes of the widget kit in pixels, from dp (sp for text) at the application's density.
 */
public class QBDimens
{
    /**
     * These fields are computed once, when Sizes is first used, so the application context must
     * exist by then, and later density changes are not picked up.
     */
    public static class Sizes
    {
        /**
         * Sp also follows the user's font scale: at density 2 and font scale 1.0, 16sp gives 32px.
         */
        public static final int buttonTextSize = px(TypedValue.COMPLEX_UNIT_SP, 16);
        public static final int buttonPadding = px(TypedValue.COMPLEX_UNIT_DIP, 8);
        public static final int switchTrackWidth = px(TypedValue.COMPLEX_UNIT_DIP, 48);
        public static final int switchTrackHeight = px(TypedValue.COMPLEX_UNIT_DIP, 28);
        public static final int switchThumbSize = px(TypedValue.COMPLEX_UNIT_DIP, 28);
    }

    static int px(int unit, float value)
    {
        DisplayMetrics dm = QBUIAppEngine.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        // applyDimension returns a float, and rounding it makes 8dp at density 1.5 give 12px.
        return Math.round(TypedValue.applyDimension(unit, value, dm));
    }
}
