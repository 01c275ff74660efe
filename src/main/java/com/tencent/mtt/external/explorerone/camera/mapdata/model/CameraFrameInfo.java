package com.tencent.mtt.external.explorerone.camera.mapdata.model;

/** A map item as the map view names it; the one class is {@code manager.model.CameraFrameInfo}. */
public interface CameraFrameInfo extends com.tencent.mtt.external.explorerone.camera.data.model.CameraFrameInfo {
    int CELL_WIDTH = com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo.CELL_WIDTH;
    int CELL_HEIGHT = com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo.CELL_HEIGHT;

    int getId();

    String getAreaId();

    boolean isSelected();

    double getLatitude();

    double getLongitude();

    int getStatus();

    void setStatus(int status);

    int getUploadState();

    void setQbId(String qbId);

    int getType();
}
