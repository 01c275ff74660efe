package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;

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
        texture = 0;
    }
}
