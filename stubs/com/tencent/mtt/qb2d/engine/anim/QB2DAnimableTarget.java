/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.anim;

/** Something an animation can drive (the nodes). */
public interface QB2DAnimableTarget {
}
