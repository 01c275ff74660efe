package com.tencent.mtt.external.explorerone.camera.util;

/**
 * One camera session runs from the camera page coming to the front to its leaving. A second start
 * inside a running session keeps the first start time.
 */
public class CameraSessionUtils {
    private static long sessionStart;

    public static synchronized void startSession() {
        if (sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
        }
    }

    public static synchronized void endSession() {
        sessionStart = 0;
    }
}
