package com.tencent.mtt.uifw2.base.ui.gfw.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

/** Drawables made in code. */
public class DrawableHelper {

    /** A ring of the given radius whose line is strokeWidth wide. */
    public static Drawable getOvalRingDrawable(int radius, int strokeWidth, int color) {
        GradientDrawable ring = oval(radius);
        ring.setStroke(strokeWidth, color);
        return ring;
    }

    /**
     * A circle of the given radius shrunk by inset on every side; with strokeWidth 0 it is filled
     * with the colour, otherwise a ring of that width.
     */
    public static Drawable getOvalRingDrawable(int radius, int inset, int strokeWidth, int color) {
        GradientDrawable oval = oval(radius - inset);
        if (strokeWidth > 0) {
            oval.setStroke(strokeWidth, color);
        } else {
            oval.setColor(color);
        }
        return new InsetDrawable(oval, inset);
    }

    private static GradientDrawable oval(int radius) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setSize(radius * 2, radius * 2);
        return oval;
    }
}
