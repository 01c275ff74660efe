/*
 * Positions a bitmap node by an affine map: the start corner (x, y) and end corner (w, z) are each
 * a weighted sum of a frame size and the bitmap's size on the same axis plus an offset. A static
 * apply translates the node to the start corner; an animated apply translates once, then offsets
 * by the eased fraction of the start-to-end distance. A missing or recycled bitmap skips the move
 * and clears translated so the next drawable frame translates again.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.Bitmap;

import com.tencent.mtt.qb2d.engine.node.QB2DView;

public class ImageTransform extends Keyframe {
	//[x']   [ax bx tx]   [x]
	//[y']   [ay by ty]   [y]
	//[ 1] = [ 0  0  1] * [1]
	//
	//[w']   [aw bw tw]   [x]
	//[z']   [az bz tz]   [y]
	//[ 1] = [ 0  0  1] * [1]

	public float ax = 0;
	public float bx = 0;
	public float ay = 0;
	public float by = 0;
	public float aw = 0;
	public float bw = 0;
	public float az = 0;
	public float bz = 0;
	public float tx = 0;
	public float ty = 0;
	public float tw = 0;
	public float tz = 0;

	//x' = ax*x + bx*y + tx;
	//y' = ay*x + by*y + ty;
	public float transformX(float width, float height) {
		return ax*width + bx*height + tx;
	}
	
	public float transformY(float width, float height) {
		return ay*width + by*height + ty;
	}

	public float transformW(float width, float height) {
		return aw*width + bw*height + tw;
	}

	public float transformZ(float width, float height) {
		return az*width + bz*height + tz;
	}

	/**
	 * With aw 0.5 and all other x and w terms 0 in a 1000-wide frame, this gives 500.
	 */
	public float getWidth(float width, float height) {
		return transformW(width, height) - transformX(width, height);
	}
	
	public float getHeight(float width, float height) {
		return transformZ(width, height) - transformY(width, height);
	}

	@Override
	public void applyTransform(float width, float height, QB2DView target) {
		super.applyTransform(width, height, target);
		
		Bitmap bmp = ((BitmapNode)target).getBitmap();
		if (bmp == null || bmp.isRecycled()) {
            ((BitmapNode)target).translated = false;
            return;
        }
		// x pairs frame width with bitmap width, y frame height with bitmap height.
		float w = bmp.getWidth();
		float h = bmp.getHeight();
		target.makeTranslate(transformX(width, w), transformY(height, h), 0);
		// Zeroes any animated offset so the node sits at the start corner.
		target.setAnimationMove(0, 0, 0);
	}
	
	@Override
	public void applyAnimatedTransform(float width, float height, QB2DView target, float ratio) {
		Bitmap bmp = ((BitmapNode)target).getBitmap();
		if (bmp == null || bmp.isRecycled()) {
            ((BitmapNode)target).translated = false;
            return;
        }
		float w = bmp.getWidth();
		float h = bmp.getHeight();
		// Translates only on the first drawable frame; later frames change only the offset.
		if (!((BitmapNode)target).translated) {
            target.makeTranslate(transformX(width, w), transformY(height, h), 0);
        	((BitmapNode)target).translated = true;
        }
		float t = Easing.interpolate(easing, ratio);
		// An eased value of 0.5 with a 500 horizontal distance moves the node 250.
		target.setAnimationMove(t*getWidth(width, w), t*getHeight(height, h), 0);
	}
}
