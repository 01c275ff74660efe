/*
 * Keyframe that fades a node's animation alpha. applyTransform sets visibility and the start
 * alpha, and applyAnimatedTransform blends toward endAlpha by eased progress.
 */
package com.tencent.mtt.external.story.animation;

import com.tencent.mtt.qb2d.engine.node.QB2DView;

public class AlphaFrame extends Keyframe {
    public float startAlpha = 1;
    public float endAlpha = 1;

    @Override
    public void applyTransform(float width, float height, QB2DView target) {
        super.applyTransform(width, height, target);
        
        if (target != null) {
        	target.setAnimationAlpha(startAlpha);
        }
    }
    
    @Override
    public void applyAnimatedTransform(float width, float height, QB2DView target,
    		float p) {
        // With startAlpha 1, endAlpha 0 and eased progress 0.25, the alpha is 1 + (0 - 1) * 0.25 =
        // 0.75.
        float alpha = startAlpha + (endAlpha - startAlpha) * Easing.interpolate(easing, p);
        
        if (target != null) {
        	target.setAnimationAlpha(alpha);
        }
    }
}
