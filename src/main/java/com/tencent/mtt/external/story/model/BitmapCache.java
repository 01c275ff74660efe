/*
 * Decodes a drawable resource named by its key on first use and keeps it in a map for reuse. An
 * entry that was recycled is decoded again. Access goes through the single instance and is
 * synchronized on it.
 */
package com.tencent.mtt.external.story.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mtt.ContextHolder;

import java.util.HashMap;

/**
 * The story themes' decoration pictures by key (a drawable of that name). A key with no drawable
 * gives null.
 */
public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(key);
        // A recycled bitmap cannot be drawn, so it is replaced by a fresh decode.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = decodeDrawable(key);
            // Misses are not cached: a key with no drawable is looked up again on every call.
            if (bitmap != null) {
                bitmaps.put(key, bitmap);
            }
        }
        return bitmap;
    }

    static Bitmap decodeDrawable(String key) {
        Context context = ContextHolder.getAppContext();
        // getIdentifier gives 0 when this package has no drawable of that name.
        int id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
