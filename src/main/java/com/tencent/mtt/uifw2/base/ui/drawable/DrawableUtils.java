package com.tencent.mtt.uifw2.base.ui.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/** Drawable helpers. */
public class DrawableUtils {
    /** The drawable (mutated, so shared copies keep their colour) drawn in color (ARGB); null stays null. */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
