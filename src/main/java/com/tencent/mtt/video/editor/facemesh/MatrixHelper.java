/*
 * Holds one projection matrix and one view matrix as shared static state. setOrtho and setLookAt
 * overwrite them in place, and getMvpMatrix multiplies them into a new array. All three lock the
 * class, so a reader never sees a matrix halfway through a write.
 */
package com.tencent.mtt.video.editor.facemesh;

import android.opengl.Matrix;

/** The projection and view matrices the face mesh is drawn with (android.opengl.Matrix, no GL calls). */
public class MatrixHelper {

    /**
     * Both start as identity, so getMvpMatrix called before either setter returns the identity.
     */
    private static final float[] projection = identity();
    private static final float[] view = identity();

    public static synchronized void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public static synchronized void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
            float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    /** projection * view. */
    static synchronized float[] getMvpMatrix() {
        // A fresh array each call, so callers may keep or change it without touching the shared
        // matrices.
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
        return mvp;
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }
}
