/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.view;

import android.graphics.SurfaceTexture;

public interface IPreviewTextureListener {
    void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height);

    void onSurfaceTextureSizeChanged(int width, int height);
}
