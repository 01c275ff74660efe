/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs. As in EGL, the
 * surface made current is current on the calling thread; swapping shows what was drawn into it.
 */
package com.tencent.mtt.qbgl.opengl;

public class QBGLContext {
    private static final ThreadLocal<QBGLSurface> CURRENT = new ThreadLocal<>();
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

    /** The surface current on this thread (what GL drawing goes to), or null. */
    public static QBGLSurface getCurrentSurface() {
        return CURRENT.get();
    }

    public void makeCurrent(QBGLSurface surface) {
        current = surface;
        CURRENT.set(surface);
    }

    /** Publishes the surface's frame. */
    public void swapBuffers(QBGLSurface surface) {
        if (surface != null) {
            surface.swap();
        }
    }

    public void destroy() {
        if (CURRENT.get() == current) {
            CURRENT.remove();
        }
        version = 0;
        current = null;
    }
}
