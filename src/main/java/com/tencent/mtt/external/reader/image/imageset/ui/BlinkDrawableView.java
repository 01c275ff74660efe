/*
 * Draws an optional drawable at the left edge, vertically centered, inside a view whose whole
 * alpha blinks once startAnimation is called. The blinking flag remembers that a start was
 * requested, so the animator, which is cancelled on detach, starts again when the view is
 * re-attached.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BlinkDrawableView extends View {

	private Drawable drawable = null;
	
	protected int drawableWidth = 0;
	protected int drawableHeight = 0;
	
	private ObjectAnimator animator = null;
	
	private boolean blinking = false;
	
	public BlinkDrawableView(Context context) {
		super(context);
		// Alpha goes 1 to 0 to 1 over 1500 ms and repeats until the view is detached from its window.
		animator = ObjectAnimator.ofFloat(BlinkDrawableView.this, "alpha", 1f, 0f, 1f);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(1500);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
	}
	
	public void startAnimation() {
		if (animator != null) {
			blinking = true;
			animator.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isStarted check keeps an animator that is still running from being restarted from
		// full alpha.
		if (blinking && animator != null && !animator.isStarted()) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	public void setDrawable(Drawable drawable){
		this.drawable = drawable;
		drawableWidth = this.drawable != null ? this.drawable.getIntrinsicWidth() : 0;
		drawableHeight = this.drawable != null ? this.drawable.getIntrinsicHeight() : 0;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if(drawable != null){
			// The bounds use the drawable's intrinsic size. For example, a 40-high drawable in a
			// 100-high view spans y 30 to 70, starting at x 0.
			drawable.setBounds(0, (getHeight() - drawableHeight) / 2, (0 + drawableWidth), (getHeight() + drawableHeight) / 2);
			drawable.draw(canvas);
		}
	}
}
