/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.anim;

/**
 * An animation on the engine clock: it waits its delay, runs its duration, then stops. The clock is
 * advanced by the engine (pumpOnce) or set directly by {@link #seek(float)}.
 */
public abstract class QB2DAnimation {
    protected float mDelay;
    protected float mDuration;
    /** The animation clock: time since the animation was started, delay included. */
    protected float mTimeCost;
    private QB2DAnimableTarget target;
    private QB2DAnimationListener listener;
    private boolean started;
    private boolean stopped;
    private boolean delayTold;

    protected QB2DAnimation(float delay, float duration) {
        mDelay = delay;
        mDuration = duration;
    }

    public float getDelay() {
        return mDelay;
    }

    public void setTarget(QB2DAnimableTarget target) {
        this.target = target;
    }

    public QB2DAnimableTarget getTarget() {
        return target;
    }

    public void setAnimationListener(QB2DAnimationListener listener) {
        this.listener = listener;
    }

    /** Back to clock 0, not started. */
    public void reset() {
        mTimeCost = 0;
        started = false;
        stopped = false;
        delayTold = false;
    }

    /** Sets the clock to time and applies the state there. A time before the delay makes the animation start again later. */
    public void seek(float time) {
        mTimeCost = time;
        if (time < mDelay) {
            started = false;
            stopped = false;
        }
        step();
    }

    /** Advances the clock by dt (the engine's pump). */
    void advance(float dt) {
        if (stopped) {
            return;
        }
        mTimeCost += dt;
        step();
    }

    boolean isStopped() {
        return stopped;
    }

    private void step() {
        if (mTimeCost < mDelay) {
            if (!delayTold && listener != null) {
                delayTold = true;
                listener.onAnimationDelay(this);
            }
            return;
        }
        if (!started) {
            started = true;
            stopped = false;
            if (listener != null) {
                listener.onAnimationStart(this);
            }
        }
        float elapsed = mTimeCost - mDelay;
        boolean end = elapsed >= mDuration;
        onFrame(elapsed, end);
        if (end && !stopped && !isLooping()) {
            stopped = true;
            if (listener != null) {
                listener.onAnimationStop(this);
            }
        }
    }

    protected boolean isLooping() {
        return false;
    }

    /** Applies the animation at elapsed time since its delay; end is true at or past its duration. */
    protected abstract void onFrame(float elapsed, boolean end);
}
