package com.tencent.mtt.external.explorerone.camera.data;

/** The camera map's manager under the name this package's callers use; see {@code manager.CameraManager}. */
public class CameraManager extends com.tencent.mtt.external.explorerone.camera.manager.CameraManager {
    private CameraManager() {
    }
}
