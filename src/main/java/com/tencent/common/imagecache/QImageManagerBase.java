package com.tencent.common.imagecache;

import android.graphics.Bitmap;

/** What a picture request is told, on the main thread. */
public class QImageManagerBase {
    public interface RequestPicListener {
        void onRequestSuccess(Bitmap bitmap, String url);

        void onRequestFail(Throwable error, String url);
    }
}
