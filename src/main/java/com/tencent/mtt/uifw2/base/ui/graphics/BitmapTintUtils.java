package com.tencent.mtt.uifw2.base.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Bitmap form of DrawableTintUtils: a new bitmap in the given colour, the source's alpha kept; null stays null. */
public class BitmapTintUtils {

    public static Bitmap tint(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
