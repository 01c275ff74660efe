/*
 * Places a bitmap node at a start point computed from the container and bitmap sizes, then on each
 * animated pass slides it horizontally by an eased fraction of that start x and rotates it by raw
 * progress. The node's translated flag links the two passes: it is set after the first start
 * translation and cleared whenever the bitmap is missing or recycled.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.Bitmap;

import com.tencent.mtt.qb2d.engine.node.QB2DView;

public class MoveRotateAnimation extends Keyframe {
    // 计算迁移的起始位置，x坐标公式： x = rectWidth * xFromX + bitmapWidth * xFromY + xOffset
    public float xFromX = 0;
    public float xFromY = 0;
    public float xOffset = 0;

    // 计算迁移的起始位置，y坐标公式： y = rectHeight * yFromX + bitmapHeight * yFromY + yOffset
    public float yFromX = 0;
    public float yFromY = 0;
    public float yOffset = 0;

    public float startX = 0;
    public float startY = 0;
    public float endX = 0;
    public float endY = 0;
    
    public float startRotation = 0;
    public float endRotation = 0;

    public float progressOffset = 0;

    public float computeX(float rectWidth, float bitmapWidth) {
       // For example rectWidth 1080, xFromX 0.5, bitmapWidth 200, xFromY -0.5 and xOffset 0 give
       // 540 - 100 = 440.
       return rectWidth * xFromX + bitmapWidth * xFromY + xOffset;
    }

    public float computeY(float rectHeight, float bitmapHeight) {
        return rectHeight * yFromX + bitmapHeight * yFromY + yOffset;
    }

    @Override
    public void applyTransform(float rectWidth, float rectHeight, QB2DView view) {
        super.applyTransform(rectWidth, rectHeight, view);

        Bitmap b = ((BitmapNode)view).getBitmap();
        if (b == null || b.isRecycled()) {
            ((BitmapNode)view).translated = false;
            return;
        }

        float currentWidth = b.getWidth();
        float currentHeight = b.getHeight();
        
        if (view != null) {
            view.makeTranslate(computeX(rectWidth, currentWidth), computeY(rectHeight, currentHeight), 0.0f);
        }
    }
    
    @Override
    public void applyAnimatedTransform(float rectWidth, float rectHeight, QB2DView view, float progress) {
        Bitmap b = ((BitmapNode)view).getBitmap();
        if (b == null || b.isRecycled()) {
            ((BitmapNode)view).translated = false;
            return;
        }
        
        float currentWidth = b.getWidth();
        float currentHeight = b.getHeight();
        
        // 首次播放时先平移到起始位置
        if (!((BitmapNode)view).translated) {
            view.makeTranslate(computeX(rectWidth, currentWidth), computeY(rectHeight, currentHeight), 0.0f);
            ((BitmapNode)view).translated = true;
        }
        float percent = Easing.interpolate(easing, progress);
        // Runs from 0 to minus the start x as eased progress goes from 0 to 1; a start x of 440 at
        // percent 0.5 gives a move of -220.
        float x = -percent * computeX(rectWidth, currentWidth);
        view.setAnimationMove(x, 0.0f, 0.0f);
        
        // Uses un-eased progress: 0 gives 1.83π and 1 gives 1.99π.
        view.setAnimationRotate((float)Math.PI * (1.83f + 0.16f * progress));
    }
}
