package com.tencent.mtt.video.editor.core;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.opengl.QBGLCanvas;

/** The engine's drawing area for the preview, sized to the view (scale: pixels per view unit). */
public class PreviewPipeline {

    private QBGLCanvas canvas;
    private GraphicsEngine engine;

    public void configure(int width, int height, float scale, GraphicsEngine engine) {
        release();
        this.engine = engine;
        canvas = new QBGLCanvas();
        canvas.open((int) (width * scale), (int) (height * scale));
    }

    public void release() {
        if (canvas != null) {
            canvas.close();
            canvas = null;
        }
        engine = null;
    }
}
