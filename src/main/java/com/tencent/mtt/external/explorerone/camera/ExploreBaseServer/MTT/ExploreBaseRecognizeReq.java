package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

import java.util.ArrayList;

/**
 * Protocol struct: a camera frame to recognise. type is the camera mode's code (1 default, 3 afanti,
 * 4 translate); luminance the frame's brightness (0..255) on a grid of gridSize x gridSize cells, row
 * by row; the user's last location when known.
 */
public class ExploreBaseRecognizeReq {
    public int type;
    public int width;
    public int height;
    public int gridSize;
    public ArrayList<Integer> luminance = new ArrayList<Integer>();
    public double latitude;
    public double longitude;
    public String guid = "";
}
