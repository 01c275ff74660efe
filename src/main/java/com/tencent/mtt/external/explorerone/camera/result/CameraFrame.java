package com.tencent.mtt.external.explorerone.camera.result;

import android.graphics.Bitmap;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/**
 * One preview frame of the camera: NV21 bytes, their size and how far the frame is turned from
 * upright (degrees). Its picture is made from the bytes when first asked for; the share page and
 * the result panel show it.
 */
public class CameraFrame {
    public final byte[] data;
    public final int width;
    public final int height;
    /** The picture shown behind a result, if the result panel put one up. */
    public QBImageView backgroundImage;
    private int rotation;
    private String resultJson;
    private Bitmap bitmap;

    public CameraFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** The recognition result of this frame as its JSON text, or null while there is none. */
    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** The frame as a picture (NV21 to RGB, the usual BT.601 sums). */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            int[] pixels = new int[width * height];
            int chroma = width * height;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma = Math.max(0, (data[y * width + x] & 0xff) - 16);
                    int uv = chroma + (y >> 1) * width + (x & ~1);
                    int v = (data[uv] & 0xff) - 128;
                    int u = (data[uv + 1] & 0xff) - 128;
                    int r = clamp((1192 * luma + 1634 * v) >> 10);
                    int g = clamp((1192 * luma - 833 * v - 400 * u) >> 10);
                    int b = clamp((1192 * luma + 2066 * u) >> 10);
                    pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /** Makes the picture before the share page opens. */
    public void prepareShare() {
        getBitmap();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
