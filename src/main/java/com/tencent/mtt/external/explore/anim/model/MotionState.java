package com.tencent.mtt.external.explore.anim.model;

/** One frame of an entity's move: its point (or offset), scale, alpha, radius and depth. */
public class MotionState {
    public float x;
    public float y;
    public float z;
    public float scale = 1f;
    public float alpha = 1f;
    public float radius;
}
