package com.tencent.mtt.external.explorerone.camera.data;

import android.graphics.Bitmap;

/**
 * One recognition of the camera, as the recognition list (qb://camera/introduction) shows it: the
 * type of its result (2, a product, shows as a row with the picture beside the name; others as a
 * tile), the name recognised and the frame's picture.
 */
public class CameraParams {
    public int type = -1;
    public String title;
    public Bitmap picture;
}
