package com.tencent.mtt.external.story.model;

import android.graphics.Bitmap;

/** The story themes' thumbnails by key: the same pictures as {@link BitmapCache}. */
public class ThumbnailCache {
    private static final ThumbnailCache INSTANCE = new ThumbnailCache();

    public static ThumbnailCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getThumbnail(String key) {
        return BitmapCache.getInstance().get(key);
    }
}
