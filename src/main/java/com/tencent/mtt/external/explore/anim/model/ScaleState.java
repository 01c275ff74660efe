package com.tencent.mtt.external.explore.anim.model;

/**
 * One frame of an entity's scale-and-fade: its offset, depth (radius), scale (alpha), and the
 * angle (w) it is seen at; each view reads its pair of names.
 */
public class ScaleState {
    public float x;
    public float y;
    public float z;
    public float scale = 1f;
    public float w;
    public float radius;
    public float alpha = 1f;
    public float angle;
}
