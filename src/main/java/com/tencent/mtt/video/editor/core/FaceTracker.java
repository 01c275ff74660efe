package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;

import com.tencent.mtt.mediamagic.bridge.FaceData;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-frame face tracking over the engine's detector: track() reads the current GL frame, scaled
 * down by the init scale, and keeps the faces found (points in that scaled frame). The engine
 * finds no face while its licence check refuses.
 */
public class FaceTracker {

    private int width;
    private int height;
    private float scale = 1f;
    private GraphicsEngine engine;
    private List<FaceData> faces = new ArrayList<FaceData>();

    public void init(int width, int height, float scale, GraphicsEngine engine) {
        this.width = width;
        this.height = height;
        this.scale = scale > 0 ? scale : 1f;
        this.engine = engine;
        faces = new ArrayList<FaceData>();
    }

    /** Detects on the frame bound to textureId (the current frame buffer). */
    public void track(int textureId) {
        if (engine == null || width <= 0 || height <= 0) {
            throw new IllegalStateException("tracker not initialised");
        }
        Bitmap frame = QBUtils.readBitmapFromGL(width, height);
        int w = Math.max(2, Math.round(width / scale));
        int h = Math.max(1, Math.round(height / scale));
        faces = engine.detectFaces(Bitmap.createScaledBitmap(frame, w, h, true));
    }

    public List<FaceData> getFaces() {
        return faces;
    }

    public void release() {
        engine = null;
        faces = new ArrayList<FaceData>();
    }
}
