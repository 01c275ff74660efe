/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class QBUtils {

    public interface QBDrawer {
        void onDrawBitmap(int width, int height, Map<String, Object> params, Canvas canvas, Paint paint);
    }

    private static final AtomicInteger textureIds = new AtomicInteger(0);

    /** A new texture id, as glGenTextures would give. */
    public static int genTexture() {
        return textureIds.incrementAndGet();
    }

    /** The smallest multiple of base that is not less than value (540, 16 gives 544). */
    public static int getMinMultiple(int value, int base) {
        return (value + base - 1) / base * base;
    }

    /** A SurfaceTexture on a new texture id. */
    public static SurfaceTexture createSurface() {
        return new SurfaceTexture(genTexture());
    }

    /** There is no frame buffer to read here: a blank bitmap of the size. */
    public static Bitmap readBitmapFromGL(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static void setOpenGLDefaultConfigs() {
    }

    /** Draws through drawer into a new bitmap of the size and returns it. */
    public static Bitmap syncDrawBitmap(int width, int height, Map<String, Object> params, QBDrawer drawer) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawer.onDrawBitmap(width, height, params, new Canvas(bitmap), new Paint());
        return bitmap;
    }

    public static float getTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
