package com.tencent.mtt.external.explorerone.camera.view;

/** Another name of {@link com.tencent.mtt.external.explorerone.camera.result.CameraFrame}. */
public class CameraFrame extends com.tencent.mtt.external.explorerone.camera.result.CameraFrame {
    public CameraFrame(byte[] data, int width, int height) {
        super(data, width, height);
    }
}
