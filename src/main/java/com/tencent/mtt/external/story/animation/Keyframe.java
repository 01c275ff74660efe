/*
 * Base of all keyframes: a frame range, visibility, an easing code and loop and reverse flags.
 * applyTransform sets the node's visibility, and subclasses apply interpolated values for progress
 * p.
 */
package com.tencent.mtt.external.story.animation;

import com.tencent.mtt.qb2d.engine.node.QB2DView;

public abstract class Keyframe {
	public int startFrame;
	public int endFrame;
	public boolean visible = true;
	public boolean fixed = false;
	public int easing = 0;
	public boolean loop = false;
	public boolean reverse = false;
	
	public float duration() {
		return endFrame - startFrame;
	}
	
	public void applyTransform(float width, float height, QB2DView target) {
		if (target != null) {
			target.setVisible(this.visible);
		}
	}
	
	public abstract void applyAnimatedTransform(float width, float height, QB2DView target, float p);
}
