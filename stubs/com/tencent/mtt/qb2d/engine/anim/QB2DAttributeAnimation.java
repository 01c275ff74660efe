/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.anim;

/**
 * Drives a target's attributes over [delay, delay + duration]. Each frame calls
 * {@link #updateAnimFrame} with the progress (0..1) and the time since the delay. A looping animation
 * starts over after each duration; a reversed one runs its progress from 1 to 0.
 */
public class QB2DAttributeAnimation extends QB2DAnimation {
    private final boolean loop;
    private final boolean reverse;

    public QB2DAttributeAnimation(float delay, float duration, boolean loop, boolean reverse) {
        super(delay, duration);
        this.loop = loop;
        this.reverse = reverse;
    }

    /** Stretches delay and duration by scale (2 makes the animation start and last twice as late/long). */
    public void applyTimeScale(float scale) {
        mDelay *= scale;
        mDuration *= scale;
    }

    @Override
    protected boolean isLooping() {
        return loop;
    }

    @Override
    protected void onFrame(float elapsed, boolean end) {
        float ratio;
        if (mDuration <= 0) {
            ratio = 1;
        } else if (loop) {
            elapsed = elapsed % mDuration;
            ratio = elapsed / mDuration;
        } else {
            elapsed = Math.min(elapsed, mDuration);
            ratio = elapsed / mDuration;
        }
        if (reverse) {
            ratio = 1 - ratio;
        }
        updateAnimFrame(getTarget(), ratio, elapsed);
    }

    /** ratio: progress 0..1; time: time since the delay. */
    protected void updateAnimFrame(QB2DAnimableTarget target, float ratio, float time) {
    }
}
