package com.tencent.mtt.uifw2.base.ui.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableTintUtils
{
    /** A mutated copy of the drawable drawn in the given colour (its alpha kept as a mask); null stays null. */
    public static Drawable tint(Drawable drawable, int color)
    {
        if (drawable == null)
            return null;
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
