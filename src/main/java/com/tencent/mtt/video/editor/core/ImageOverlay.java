/*
 * Uploads a bitmap once into a GL texture in open() and draws it through a QBGLDrawer on each
 * draw(); release() frees both. Every call needs the GL context that was current when open() ran.
 */
package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.mtt.qbgl.opengl.QBGLDrawer;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;

/** A bitmap (e.g. a watermark) drawn over the frame at the canvas size. */
public class ImageOverlay {

    private QBGLDrawer drawer;
    private int texture;

    public void open(QBSize canvasSize, Bitmap bitmap) {
        drawer = new QBGLDrawer();
        drawer.open(new QBSize(bitmap.getWidth(), bitmap.getHeight()), canvasSize, false, 1);
        texture = QBUtils.genTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // texImage2D copies the bitmap into the texture bound just above, at level 0.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public void draw(boolean flip) {
        drawer.update(flip);
        drawer.draw(texture);
    }

    public void release() {
        if (drawer != null) {
            drawer.close();
            drawer = null;
        }
        // Zeroing texture makes a second release() skip the delete.
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        texture = 0;
    }
}
