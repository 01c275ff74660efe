/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.anim;

public interface QB2DAnimationListener {
    /** The clock is before the animation's delay. */
    void onAnimationDelay(QB2DAnimation animation);

    /** The clock passed the delay (once per run). */
    void onAnimationStart(QB2DAnimation animation);

    /** The clock passed delay + duration (once per run; never for a looping animation). */
    void onAnimationStop(QB2DAnimation animation);
}
