/*
 * Base of the map's items: each item takes its id from a shared counter when it is built and holds
 * its selection, status, owner id and thumbnail, while subclasses supply its coordinates and kind.
 * The marker sizes are fixed pixel constants.
 */
package com.tencent.mtt.external.explorerone.camera.manager.model;

import android.graphics.Bitmap;

import com.tencent.mtt.base.resource.ResourceUtils;

/** An item on the camera map (a photo or an area). */
public abstract class CameraFrameInfo {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_AREA = 2;

    /**
     * Converted from dp once, when the class loads, so the sizes follow the screen density at that
     * time.
     */
    public static final int DEFAULT_WIDTH = ResourceUtils.dip2px(48);
    public static final int DEFAULT_HEIGHT = ResourceUtils.dip2px(58);
    public static final int ACTIVE_WIDTH = ResourceUtils.dip2px(72);
    public static final int ACTIVE_HEIGHT = ResourceUtils.dip2px(84);
    public static final int BOTTOM_OFFSET = ResourceUtils.dip2px(6);
    /** The heat grid cell is one marker. */
    public static final int CELL_WIDTH = DEFAULT_WIDTH;
    public static final int CELL_HEIGHT = DEFAULT_HEIGHT;

    /**
     * Starts at 1. Each new item takes the current value and raises it by one, so ids follow the
     * order of creation.
     */
    private static int nextId = 1;

    protected int id = nextId++;
    protected boolean selected;
    protected int status;
    protected String qbId;
    protected Bitmap thumbnail;

    public int getId() {
        return id;
    }

    public String getAreaId() {
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Items with no upload state report 0; PhotoItem overrides this.
     */
    public int getUploadState() {
        return 0;
    }

    public void setQbId(String qbId) {
        this.qbId = qbId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public abstract double getLatitude();

    public abstract double getLongitude();

    /** TYPE_PHOTO or TYPE_AREA. */
    public abstract int getType();
}
