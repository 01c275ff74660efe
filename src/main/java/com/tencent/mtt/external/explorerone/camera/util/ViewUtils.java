package com.tencent.mtt.external.explorerone.camera.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tencent.mtt.ContextHolder;

/** The camera pages' name of the explore view helpers, plus sizes taken from the screen width. */
public class ViewUtils extends com.tencent.mtt.external.explore.utils.ViewUtils {

    /** Width in pixels of the text drawn at textSize px in the typeface (null: the default). */
    public static int measureTextWidth(String text, int textSize, Typeface typeface) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        return (int) Math.ceil(paint.measureText(text));
    }

    /** The centre of the bitmap cut to the aspect of width:height (at most the whole bitmap). */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if ((long) w * height > (long) h * width) {
            w = (int) ((long) h * width / height);
        } else {
            h = (int) ((long) w * height / width);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
    }

    /** The given share of the screen width, in pixels. */
    public static int fromScreenWidth(float ratio) {
        return (int) (ContextHolder.getAppContext().getResources().getDisplayMetrics().widthPixels * ratio);
    }

    /** dp to pixels on this screen, rounded (at least 1 for a positive size). */
    public static int dpToPx(float dp) {
        float px = dp * ContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        return px > 0 && px < 1 ? 1 : Math.round(px);
    }
}
