/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.opengl;

import android.graphics.SurfaceTexture;

import com.tencent.mtt.qbgl.utils.QBSize;

/** Draws an external (SurfaceTexture) input, cropped and rotated, into the current canvas. */
public class QBGLInput {
    private QBSize canvasSize;
    private QBSize cropSize;
    private float rotation;
    private SurfaceTexture surface;

    public void update(QBSize canvasSize, QBSize cropSize, float rotation) {
        this.canvasSize = canvasSize;
        this.cropSize = cropSize;
        this.rotation = rotation;
    }

    public void setSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    public void draw(boolean mirror, boolean flip) {
    }

    public void close() {
        surface = null;
    }
}
