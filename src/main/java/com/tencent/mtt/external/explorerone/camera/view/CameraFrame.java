package com.tencent.mtt.external.explorerone.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * One preview frame of the camera (NV21 bytes and their size). Before the share page opens, the
 * frame is turned into the bitmap that the share page shows.
 */
public class CameraFrame {
    public final byte[] data;
    public final int width;
    public final int height;
    private Bitmap shareBitmap;

    public CameraFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public void prepareShare() {
        if (shareBitmap != null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
