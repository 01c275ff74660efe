/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.opengl;

import com.tencent.mtt.qbgl.utils.QBUtils;

/** An offscreen frame buffer with one colour texture. */
public class QBGLCanvas {
    private int width;
    private int height;
    private int texture;

    public void open(int width, int height) {
        this.width = width;
        this.height = height;
        this.texture = QBUtils.genTexture();
    }

    public void begin() {
    }

    public void end() {
    }

    public int texture() {
        return texture;
    }

    public void close() {
        texture = 0;
    }
}
