package com.tencent.common.imagecache;

import android.graphics.Bitmap;

/** One cached picture: the bytes it was read from and the bitmap decoded from them. */
public class QImage {
    private final byte[] rawData;
    private final Bitmap bitmap;

    QImage(byte[] rawData, Bitmap bitmap) {
        this.rawData = rawData;
        this.bitmap = bitmap;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
