package com.tencent.mtt.external.explore.data.layout;

/** The point an entity is placed at, and how far its view is moved from it now. */
public class EntityPosition {
    public float x;
    public float y;
    private float offsetX;
    private float offsetY;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
