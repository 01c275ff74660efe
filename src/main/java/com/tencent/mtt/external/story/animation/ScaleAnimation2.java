/*
 * Scales a view linearly from the start scale to the end scale on each axis, with applyTransform
 * setting the start values and each animated pass interpolating by eased progress.
 */
package com.tencent.mtt.external.story.animation;

import com.tencent.mtt.qb2d.engine.node.QB2DView;

public class ScaleAnimation2 extends Keyframe {
    /**
     * All six default to 1.0, so an axis left unset keeps its size.
     */
    public float startScaleX = 1.0f;
    public float startScaleY = 1.0f;
    public float startScaleZ = 1.0f;
    public float endScaleX = 1.0f;
    public float endScaleY = 1.0f;
    public float endScaleZ = 1.0f;

    @Override
    public void applyTransform(float rectWidth, float rectHeight, QB2DView view) {
        super.applyTransform(rectWidth, rectHeight, view);
        if (view != null) {
            view.setAnimationScale(this.startScaleX, this.startScaleY, this.startScaleZ);
        }
    }

    @Override
    public void applyAnimatedTransform(float rectWidth, float rectHeight, QB2DView view, float progress) {
        progress = Easing.interpolate(easing, progress);
        // Linear blend per axis; for example start 1.0, end 2.0 and eased progress 0.25 give 1.25.
        float scaleX = (endScaleX - startScaleX) * progress + startScaleX;
        float scaleY = (endScaleY - startScaleY) * progress + startScaleY;
        float scaleZ = (endScaleZ - startScaleZ) * progress + startScaleZ;

        if (view != null) {
            view.setAnimationScale(scaleX, scaleY, scaleZ);   
        }
    }

}
