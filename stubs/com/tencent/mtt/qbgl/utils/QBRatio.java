/*
 * Stand-in for the host browser's GL library (qbgl). GL rendering is not rebuilt here (Robolectric has no GL):
 * objects open and close, sizes are kept and textures get ids, so the code that drives them runs.
 */
package com.tencent.mtt.qbgl.utils;

/** A playback ratio num/den (1:1 is normal speed). */
public class QBRatio {
    public int num;
    public int den;

    public QBRatio(int num, int den) {
        this.num = num;
        this.den = den;
    }

}
