package com.tencent.mtt.browser.multiwindow;

import android.graphics.Bitmap;

/**
 * Blur of a bitmap in place: a box blur of the given radius run three times each way (close to a gaussian),
 * on android.graphics pixels. {@link #isLoaded()} tells whether a native blur library is loaded; this app
 * ships none, so callers take their copying fallback, which blurs through {@link #blur} on a mutable copy.
 */
public final class libblur {

    private static final libblur INSTANCE = new libblur();

    public static libblur getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Blurs the (mutable) bitmap in place. */
    public void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One pass along rows (horizontal) or columns, window 2r+1 clamped at the edges. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
