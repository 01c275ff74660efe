package com.tencent.common.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.tencent.mtt.browser.multiwindow.libblur;

public class BitmapUtils {

    /** A copy of src scaled to width x height (stretched; mode 0 is the only mode callers use), or null. */
    public static Bitmap createScaleBitmap(Bitmap src, int width, int height, int mode) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** True when data starts with a RIFF....WEBP header. */
    public static boolean isWebP(byte[] data) {
        return data != null && data.length >= 12
                && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P';
    }

    /** A blurred copy of the bitmap (radius 36, as the lock screen's background). */
    public static Bitmap gaussianBlur(Bitmap src) {
        return blur(src, 1, 36);
    }

    /** A blurred copy of the bitmap, made at 1/scale of its size (1: full size), of the given radius. */
    public static Bitmap blur(Bitmap src, int scale, int radius) {
        Bitmap copy = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / scale),
                Math.max(1, src.getHeight() / scale), true).copy(Bitmap.Config.ARGB_8888, true);
        libblur.getInstance().blur(copy, radius);
        return copy;
    }

    /** A copy of the picture with the colour multiplied over it. */
    public static Bitmap applyMask(Bitmap src, int color) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawColor(color, PorterDuff.Mode.MULTIPLY);
        return out;
    }
}
