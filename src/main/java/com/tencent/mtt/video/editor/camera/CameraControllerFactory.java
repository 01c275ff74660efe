package com.tencent.mtt.video.editor.camera;

/**
 * Makes the camera controller the capture pages drive.
 */
public class CameraControllerFactory {
    public static CameraController create() {
        return new CameraController();
    }
}
