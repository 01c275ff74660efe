package com.tencent.mtt.video.editor.util;

import android.graphics.Matrix;

import com.tencent.mtt.qbgl.utils.QBSize;

/**
 * Maps a point on the preview view to the camera's area coordinates (-1000..1000 each way, as
 * Camera.Area takes them). The view shows the camera frame turned upright by the sensor
 * orientation, mirrored for the front camera, and scaled to fill the view (centre crop).
 */
public class PreviewSizeCalculator {

    public static QBSize calculate(QBSize cameraSize, int orientation, boolean frontCamera,
                                   QBSize viewSize, float x, float y) {
        boolean rotated = orientation % 180 != 0;
        float frameW = rotated ? cameraSize.mHeight : cameraSize.mWidth;
        float frameH = rotated ? cameraSize.mWidth : cameraSize.mHeight;
        float scale = Math.max(viewSize.mWidth / frameW, viewSize.mHeight / frameH);
        float shownW = frameW * scale;
        float shownH = frameH * scale;

        // camera area -> view, then inverted
        Matrix matrix = new Matrix();
        matrix.setScale(frontCamera ? -1 : 1, 1);
        matrix.postRotate(orientation);
        matrix.postScale(shownW / 2000f, shownH / 2000f);
        matrix.postTranslate(viewSize.mWidth / 2f, viewSize.mHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        return new QBSize(clamp(point[0]), clamp(point[1]));
    }

    private static float clamp(float v) {
        return Math.max(-1000f, Math.min(1000f, v));
    }
}
