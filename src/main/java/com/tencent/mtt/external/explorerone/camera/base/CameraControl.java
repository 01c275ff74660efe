/*
 * Declares the camera actions an implementer provides: open, close, focus and takePicture.
 */
package com.tencent.mtt.external.explorerone.camera.base;

public interface CameraControl
{
    void takePicture();

    void focus(float fClickDisPerH);

    void close();

    void open();
}
