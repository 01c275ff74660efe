package com.tencent.mtt.external.explorerone.camera.model;

/** A point in a camera frame (pixels) with the text size of what stands there. */
public class TextPoint {
    public float x;
    public float y;
    public float size;

    public TextPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
