package com.tencent.mtt.external.explorerone.camera.ar.inhost;

/** The AR session of the camera page; it is paused when the camera page starts to leave the front. */
public class ARSessionManager {
    private static final ARSessionManager INSTANCE = new ARSessionManager();

    private boolean paused;

    public static ARSessionManager getInstance() {
        return INSTANCE;
    }

    public void pauseSession() {
        paused = true;
    }
}
