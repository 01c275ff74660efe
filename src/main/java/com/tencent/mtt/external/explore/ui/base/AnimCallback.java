package com.tencent.mtt.external.explore.ui.base;

import android.graphics.RectF;

import com.tencent.mtt.external.explore.anim.AnimState;
import com.tencent.mtt.external.explore.common.Animatable;
import com.tencent.mtt.external.explore.data.EntityInfo;

/** Told how an entity view's animation goes: its state, each frame's place, and its end. */
public interface AnimCallback {
    void onAnimStateChanged(Animatable view, AnimState state);

    /** The entity's frame in its container on this animation frame. */
    void onPositionChanged(RectF frame);

    void onAnimationFinished(Animatable view, EntityInfo entity, int animType);

}
