package com.tencent.mtt.external.story.animation;

/**
 * Place, size and look shared by the theme parts (layers, groups, the text track). Coordinates are
 * view pixels from the top-left. A size left at 0 is scaleX/scaleY times the view size (0 again when
 * those are unset, so a layer takes its picture's size). The position is x/y plus the pivot's share
 * of the view measured from the view center (pivotY up), minus offsetY.
 */
public class BaseStyle {
    public float x;
    public float y;
    public float width;
    public float height;
    public float pivotX;
    public float pivotY;
    public float scaleX;
    public float scaleY;
    public float offsetY;
    public float alpha = 1;
    public float speed = 1;
    public int textColor = 0xffffffff;
    public boolean bold;
    public int textSize = 16;

    public float resolveWidth(int viewWidth) {
        return width > 0 ? width : viewWidth * scaleX;
    }

    public float resolveHeight(int viewHeight) {
        return height > 0 ? height : viewHeight * scaleY;
    }

    public float resolveX(int viewWidth) {
        return x + (0.5f + pivotX) * viewWidth;
    }

    public float resolveY(int viewHeight) {
        return y + (0.5f - pivotY) * viewHeight - offsetY;
    }
}
