package com.tencent.common.imagecache.imagepipeline.bitmaps;

import android.graphics.BitmapFactory;

import com.tencent.mtt.uifw2.base.ui.widget.ImageSize;

public class BitmapSizeUtils {
    /** The size of the image file at path, read from its header (0x0 when it cannot be read). */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
