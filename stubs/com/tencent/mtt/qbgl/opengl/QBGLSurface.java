/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs. A window surface
 * keeps the frame the 2D engine (qb2d) drew into it while current and shows it on its Surface when buffers are swapped.
 */
package com.tencent.mtt.qbgl.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;

public class QBGLSurface {
    private Surface surface;
    private Bitmap drawn;

    public boolean create(QBGLContext context, Surface surface) {
        if (context == null || !context.isCreated() || surface == null) {
            return false;
        }
        this.surface = surface;
        return true;
    }

    /** The frame drawn into this surface since the last swap (the back buffer). */
    public void draw(Bitmap frame) {
        drawn = frame;
    }

    /** Shows the drawn frame on the Surface; nothing is posted while nothing was drawn. */
    void swap() {
        Bitmap frame = drawn;
        if (surface == null || frame == null || !surface.isValid()) {
            return;
        }
        drawn = null;
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawBitmap(frame, 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }

    public void destroy() {
        surface = null;
        drawn = null;
    }
}
