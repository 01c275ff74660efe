/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.opengl;

public class QBGLContext {
    private int version;
    private QBGLSurface current;

    /** Creates a context for the GLES version given. */
    public boolean create(int version) {
        this.version = version;
        return true;
    }

    boolean isCreated() {
        return version > 0;
    }

    public void makeCurrent(QBGLSurface surface) {
        current = surface;
    }

    /** Publishes the surface's frame. */
    public void swapBuffers(QBGLSurface surface) {
    }

    public void destroy() {
        version = 0;
        current = null;
    }
}
