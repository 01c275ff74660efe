package com.tencent.mtt.external.explorerone.camera.util;

/** Drawing measures of the camera overlays: the snapping grid and the opacity levels. */
public class CameraUtils {
    /** Side of a grid cell, in pixels. */
    public static int gridSize = 8;

    /** Opacity of level 0 (clear) to 10 (opaque), as a fraction. */
    public static float getOpacityLevel(int level) {
        return Math.max(0, Math.min(10, level)) / 10f;
    }

    /** A 0..1 opacity as a paint alpha, 0..255. */
    public static int toAlpha(float opacity) {
        return Math.round(opacity * 255);
    }
}
