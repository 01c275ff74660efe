/*
 * Holds a pixel width and height in two public, mutable fields.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

/** An image's pixel size. */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
