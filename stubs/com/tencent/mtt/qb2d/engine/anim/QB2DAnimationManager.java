/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.anim;

import java.util.ArrayList;

/** The engine's running animations. */
public class QB2DAnimationManager {
    private final ArrayList<QB2DAnimation> animations = new ArrayList<>();

    public void startAnimation(QB2DAnimation animation) {
        if (animation != null && !animations.contains(animation)) {
            animations.add(animation);
        }
    }

    /** Advances every animation that has not stopped by dt. */
    public void pump(float dt) {
        for (QB2DAnimation animation : new ArrayList<>(animations)) {
            animation.advance(dt);
        }
    }

    public void clear() {
        animations.clear();
    }
}
