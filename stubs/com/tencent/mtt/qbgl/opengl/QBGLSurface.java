/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.opengl;

import android.view.Surface;

public class QBGLSurface {
    private Surface surface;

    public boolean create(QBGLContext context, Surface surface) {
        if (context == null || !context.isCreated() || surface == null) {
            return false;
        }
        this.surface = surface;
        return true;
    }

    public void destroy() {
        surface = null;
    }
}
