/*
 * Draws a bitmap into a view so that it fills the view's bounds, choosing which part of the bitmap
 * to show from the view's aspect ratio. drawCropped passes the view bounds to computeSourceRect.
 * computeSourceRect asks computeFitMode whether the view matches the CropParams frame's ratio, is
 * wider or is narrower, then builds a source rectangle in bitmap pixels. A wider view keeps the
 * full width and cuts height from the top first, then from the bottom up to the footer height,
 * with any excess from the top. A narrower view keeps the full height and trims both sides
 * equally.
 */
package com.tencent.mtt.operation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class BitmapCropUtils {

    private static Rect computeSourceRect(Rect originRect, CropParams cropParams) {

        int originWidth = originRect.width();
        int originHeight = originRect.height();
        Rect rect = new Rect();

        // Modes 1 and -1 share one branch and 2 and -2 another, so the sign returned by
        // computeFitMode matters here only through the distance computed below.
        switch (computeFitMode(originWidth, originHeight, cropParams)) {

            case 0: {
                rect.set(0, 0, (int)Math.floor(cropParams.targetWidth), (int)Math.floor(cropParams.targetHeight));
                break;
            }

            case 1:
            case -1: {

                float originScale = (float)originWidth / originHeight;
                float width = cropParams.width;
                float computedHeight = width / originScale;

                // distance is the height to cut in CropParams units, and scale turns those units
                // into bitmap pixels. Example: view 1000x500, frame 300x300, header 100, footer
                // 80, target 600x600 gives distance 150 and scale 2. Since 150 lies between 100
                // and 180, the top loses 200 px and the bottom 100 px, leaving 600x300.
                float distance = cropParams.height - computedHeight;

                float scale = cropParams.targetWidth / cropParams.width;
                if (distance <= cropParams.headerHeight) {
                    rect.set(0, (int)Math.floor(distance * scale), (int)Math.floor(cropParams.targetWidth),
                            (int)Math.floor(cropParams.targetHeight));
                } else if (distance <= cropParams.headerHeight + cropParams.footerHeight){
                    distance -= cropParams.headerHeight;
                    rect.set(0, (int)Math.floor(cropParams.headerHeight * scale),
                            (int)Math.floor(cropParams.targetWidth),
                            (int)Math.ceil(cropParams.targetHeight - distance * scale));
                } else {
                    // Only mode -1 can get here: the whole footer comes off the bottom and the
                    // rest of the cut comes off the top.
                    distance -= cropParams.footerHeight;
                    rect.set(0, (int)Math.floor(distance * scale), (int)Math.floor(cropParams.targetWidth),
                            (int)Math.ceil(cropParams.targetHeight - cropParams.footerHeight * scale));
                }
                break;
            }

            case 2:
            case -2: {

                float originScale = (float)originWidth / originHeight;
                float height = cropParams.height;
                float computedWidth = height * originScale;

                // Half of the surplus width, converted to bitmap pixels, is trimmed from each
                // side. Example: view 500x1000, frame 300x300, target 600x600 gives computedWidth
                // 150 and distance 75, then 150, so the rectangle runs from 150 to 450.
                float distance = (cropParams.width - computedWidth) / 2;
                distance *= (cropParams.targetWidth / cropParams.width);

                rect.set((int)Math.floor(distance), 0, (int)Math.ceil(cropParams.targetWidth - distance),
                        (int)Math.floor(cropParams.targetHeight));
                break;
            }

        }

        return rect;
    }

    /*
    * @return :
    *   0 - 原图比例同预期比例相同
    *   1 - 原图比例大于预期比例，需要维持宽度去裁剪
    *   2 - 原图比例小于预期比例，需要维持高度去裁剪
    * -1 - 原图比例大于预期比例，需要维持宽度去裁剪，裁掉的高度超过头部与底部高度之和
    * -2 - 原图比例小于预期比例，需要维持高度去裁剪，宽度不超过两侧留白后的宽度
    * */
    public static int computeFitMode(int originWidth, int originHeight, CropParams cropParams) {

        int mode;

        float originScale = (float)originWidth / originHeight;
        float scale = cropParams.width / cropParams.height;
        // This is an exact float comparison, so only identical ratios choose mode 0, which uses
        // the whole target rectangle.
        if (originScale == scale) {
            mode = 0;
        } else if (originScale > scale) {

            // Example: origin 1000x500 (ratio 2), width 300, height 300. That gives computedHeight = 150
            // and a gap of 150. The mode is 1 if header plus footer is at least 150.
            float computedHeight = cropParams.width / originScale;
            if (cropParams.height - computedHeight <= cropParams.headerHeight + cropParams.footerHeight) {
                mode = 1;
            } else {
                mode = -1;
            }
        } else {
            // Padding counts on both sides: the mode is 2 when the fitted width exceeds the frame
            // width minus two paddings, else -2. computeSourceRect crops both modes the same way.
            float computedWidth = originScale * cropParams.height;
            if (computedWidth > cropParams.width - 2 * cropParams.padding) {
                mode = 2;
            } else {
                mode = -2;
            }
        }

        return mode;

    }

    /**
     * The view bounds are both the ratio source and the destination, so the chosen bitmap region
     * is scaled to fill the whole view. No Paint is passed.
     */
    public static void drawCropped(View view, Canvas canvas, Bitmap bitmap, CropParams cropParams) {
        Rect originRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        Rect sourceRect = computeSourceRect(originRect, cropParams);
        canvas.drawBitmap(bitmap, sourceRect, originRect, null);
    }

    /**
     * width and height form the frame that header, footer and padding are measured in. targetWidth
     * and targetHeight bound the source rectangle in bitmap pixels, and targetWidth divided by
     * width scales between the two. All fields default to 0, so width, height and the target size
     * need setting before drawing.
     */
    public static class CropParams {

        public float width = 0;
        public float height = 0;
        public float padding = 0;

        public float headerHeight = 0;
        public float footerHeight = 0;

        public float targetWidth = 0;
        public float targetHeight = 0;
    }
}
