package com.tencent.common.imagecache;

import android.graphics.Bitmap;

/** The image cache's callbacks. */
public class QImageManagerBase {
    public interface RequestPicListener {
        void onRequestFail(Throwable error, String url);

        void onRequestSuccess(Bitmap bitmap, String url);
    }
}
