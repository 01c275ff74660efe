package com.tencent.mtt.external.explore.anim;

import com.tencent.mtt.external.explore.anim.model.MotionState;

/** Polar coordinates of points about the origin; angles in radians. */
public class GeometryEx {
    public static float distance(float x, float y) {
        return (float) Math.hypot(x, y);
    }

    public static float angle(float x, float y) {
        return (float) Math.atan2(y, x);
    }

    /** The point at the angle and distance from the origin. */
    public static MotionState toPoint(float angle, float distance) {
        MotionState point = new MotionState();
        point.x = (float) (distance * Math.cos(angle));
        point.y = (float) (distance * Math.sin(angle));
        return point;
    }
}
