package com.tencent.mtt.video.editor.core;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.opengl.QBGLCanvas;
import com.tencent.mtt.qbgl.opengl.QBGLDrawer;
import com.tencent.mtt.video.editor.model.PlaybackControl;

/**
 * The filter stage: maps a frame texture to the filtered frame's texture. With no filter and level 0
 * the frame passes as it is; otherwise it is drawn into this target's canvas, whose texture is the
 * stage's output (the engine here carries no filter to draw it with).
 */
public class RenderTarget implements PlaybackControl {

    private int width;
    private int height;
    private int level;
    private int filter;
    private QBGLCanvas canvas;
    private final QBGLDrawer drawer = new QBGLDrawer();

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLevel(GraphicsEngine engine, int level) {
        this.level = level;
    }

    public void setFilter(GraphicsEngine engine, int filter) {
        this.filter = filter;
    }

    @Override
    public int mapIndex(int texture) {
        if (level == 0 && filter == 0) {
            return texture;
        }
        if (canvas == null) {
            canvas = new QBGLCanvas();
            canvas.open(width, height);
            drawer.open(width, height, false);
            canvas.begin();
        }
        drawer.draw(texture);
        return canvas.texture();
    }

    @Override
    public void startPlayback() {
        if (canvas != null) {
            canvas.begin();
        }
    }

    @Override
    public void stopPlayback() {
        if (canvas != null) {
            canvas.end();
        }
    }

    public void release() {
        if (canvas != null) {
            canvas.close();
            canvas = null;
            drawer.close();
        }
    }
}
