/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.opengl;

import com.tencent.mtt.qbgl.utils.QBSize;

/** Draws a texture into the current surface, scaled from the source size to the target size. */
public class QBGLDrawer {
    private QBSize source;
    private QBSize target;
    private boolean flip;
    private int mode;
    private int lastTexture;

    public void open(QBSize source, QBSize target, boolean flip, int mode) {
        this.source = source;
        this.target = target;
        this.flip = flip;
        this.mode = mode;
    }

    public void open(int width, int height, boolean flip) {
        open(new QBSize(width, height), new QBSize(width, height), flip, 1);
    }

    public void update(boolean flip) {
        this.flip = flip;
    }

    public void draw(int texture) {
        lastTexture = texture;
    }

    public void close() {
        source = null;
        target = null;
    }
}
