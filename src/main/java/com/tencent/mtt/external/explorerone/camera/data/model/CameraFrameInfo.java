package com.tencent.mtt.external.explorerone.camera.data.model;

/** A map item as the toolbar names it; the one class is {@code manager.model.CameraFrameInfo}. */
public interface CameraFrameInfo {
}
