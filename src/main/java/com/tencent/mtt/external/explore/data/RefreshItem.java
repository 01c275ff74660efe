package com.tencent.mtt.external.explore.data;

import android.view.animation.AnimationUtils;

import com.tencent.mtt.external.explore.type.EntityType;

/**
 * One picture of the refresh background: it rises from startY to endY at column x while fading
 * out, over duration ms from its creation, and is then finished.
 */
public class RefreshItem {
    public final int id;
    public final EntityType entityType;
    public boolean finished = false;
    public float x;
    public float y;
    public int alpha = 255;

    private final float startY;
    private final float endY;
    private final long duration;
    private final long startTime;

    public RefreshItem(int id, EntityType entityType, float x, float startY, float endY, long duration) {
        this.id = id;
        this.entityType = entityType;
        this.x = x;
        this.y = startY;
        this.startY = startY;
        this.endY = endY;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /** Moves the item to where it is now. */
    public void update() {
        float p = (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) duration;
        if (p >= 1f) {
            p = 1f;
            finished = true;
        }
        y = startY + (endY - startY) * p;
        alpha = (int) (255 * (1f - p));
    }

    /** Ends the item; it is no longer drawn. */
    public void recycle() {
        finished = true;
        alpha = 0;
    }
}
