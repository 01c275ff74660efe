package com.tencent.mtt.base.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Drawing helpers. */
public class CanvasUtils {
    /** Draws the drawable stretched to the rectangle; a null drawable draws nothing. */
    public static void drawDrawable(Canvas canvas, Rect bounds, Drawable drawable) {
        if (canvas == null || drawable == null || bounds == null) {
            return;
        }
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
