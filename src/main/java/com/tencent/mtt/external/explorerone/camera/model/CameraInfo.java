package com.tencent.mtt.external.explorerone.camera.model;

/** One recognition result shown in the camera panel; name is the recognised object's name. */
public class CameraInfo {
    public String name;
    public int type;
}
