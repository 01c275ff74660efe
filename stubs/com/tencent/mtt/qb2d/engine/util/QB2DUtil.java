/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.util;

import android.graphics.Bitmap;
import android.util.SparseArray;

/** Texture ids stand for the bitmaps uploaded under them. */
public class QB2DUtil {
    private static final SparseArray<Bitmap> textures = new SparseArray<>();
    private static int nextId = 1;

    /** Uploads bitmap as a new texture and returns its id (above 0). */
    public static synchronized int loadImageFromBitmap(Bitmap bitmap) {
        int id = nextId++;
        textures.put(id, bitmap);
        return id;
    }

    public static synchronized void updateImageFromBitmap(int textureId, Bitmap bitmap) {
        textures.put(textureId, bitmap);
    }

    public static synchronized Bitmap getTexture(int textureId) {
        return textures.get(textureId);
    }
}
