package com.quadevo.facechanger.ui;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's face detector, whose native part Robolectric lacks (there it finds no face). This
 * one takes the dark pixels of the picture as the eyes: those left of their mean x are one eye,
 * the others the second; the face lies between them.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    @RealObject
    private FaceDetector real;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        long sumX = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (dark(pixels[i])) {
                sumX += i % width;
                count++;
            }
        }
        // per eye (0 left, 1 right): sum of x, sum of y, pixel count
        float[][] eyes = new float[2][3];
        for (int i = 0; i < pixels.length && count > 0; i++) {
            if (dark(pixels[i])) {
                float[] eye = eyes[i % width * count < sumX ? 0 : 1];
                eye[0] += i % width;
                eye[1] += i / width;
                eye[2]++;
            }
        }
        if (eyes[0][2] == 0 || eyes[1][2] == 0) {
            return 0;
        }
        float leftX = eyes[0][0] / eyes[0][2];
        float leftY = eyes[0][1] / eyes[0][2];
        float rightX = eyes[1][0] / eyes[1][2];
        float rightY = eyes[1][1] / eyes[1][2];
        FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                ClassParameter.from(FaceDetector.class, real));
        ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        ReflectionHelpers.setField(face, "mMidPointX", (leftX + rightX) / 2);
        ReflectionHelpers.setField(face, "mMidPointY", (leftY + rightY) / 2);
        ReflectionHelpers.setField(face, "mEyesDist", (float) Math.hypot(rightX - leftX, rightY - leftY));
        faces[0] = face;
        return 1;
    }

    private static boolean dark(int color) {
        return (color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff) < 200;
    }
}
