/*
 * Wraps one server area record as a map item: getType always reports TYPE_AREA, and the id and
 * coordinates are read through from the wrapped record, so setData replaces them all at once.
 */
package com.tencent.mtt.external.explorerone.camera.manager.model;

import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaAroundAreaItem;

/** An area on the map: a title and subtitle at a place. */
public class AreaItem extends CameraFrameInfo {
    /**
     * A fresh record, so the getters have something to read before setData.
     */
    private ExploreBaseMapAreaAroundAreaItem info = new ExploreBaseMapAreaAroundAreaItem();

    public void setData(ExploreBaseMapAreaAroundAreaItem info) {
        this.info = info;
    }

    public ExploreBaseMapAreaAroundAreaItem getInfo() {
        return info;
    }

    public String getAreaId() {
        return info.areaId;
    }

    public int getType() {
        return TYPE_AREA;
    }

    public double getLatitude() {
        return info.latitude;
    }

    public double getLongitude() {
        return info.longitude;
    }
}
