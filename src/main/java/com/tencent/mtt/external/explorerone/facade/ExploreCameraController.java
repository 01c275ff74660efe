/*
 * Declares control over an android.hardware.Camera preview: preview size (height passed before
 * width), focus at a screen point, flash, start and stop, preview and mapped rectangles, and
 * release.
 */
package com.tencent.mtt.external.explorerone.facade;

import android.graphics.Rect;
import android.hardware.Camera;

public interface ExploreCameraController {

    public void setPreviewSize(int height, int width);

    public void setFocusPoint(int screenX, int screenY);

    public void setFlashOn(boolean isOn);

    public void startPreview();

    public void stopPreview();

    public Rect getPreviewRect();

    public Rect mapRect(Rect cameraRect);

    public Camera getCamera();

    public void release();
}
