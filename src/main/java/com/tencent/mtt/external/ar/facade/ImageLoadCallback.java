package com.tencent.mtt.external.ar.facade;

import android.graphics.Bitmap;

/** Told once when a picture asked for by URL has loaded (succ) or failed (bitmap null). */
public interface ImageLoadCallback {
    void onImageLoaded(boolean succ, Bitmap bitmap, String url);
}
