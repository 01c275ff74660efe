/* Stand-in for the native face/graphics engine (com.tencent.mtt.mediamagic.bridge), which is not rebuilt here.
 * Like the native engine it is licensed: before face work it calls the licence callback
 * com.tencent.ytcommon.jni.AuthBridge and does no face work unless that authorised it. */
package com.tencent.mtt.mediamagic.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.tencent.ytcommon.auth.Auth;
import com.tencent.ytcommon.jni.AuthBridge;

import java.util.ArrayList;
import java.util.List;

public class GraphicsEngine {

    private static final int MAX_FACES = 4;

    /**
     * Landmark template in units of the eye distance, origin at the eye midpoint, y downwards:
     * 16 points on the face oval (centre (0, 0.3), radii 1.05 and 1.3), then left eye, right eye,
     * nose tip, mouth left, mouth centre, mouth right.
     */
    static final float[][] TEMPLATE = buildTemplate();

    private static GraphicsEngine instance;

    private Context context;
    private int lastError = 0;

    public static synchronized GraphicsEngine getInstance() {
        if (instance == null) {
            instance = new GraphicsEngine();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    // The stand-in carries none of the native engine's filters.
    public int getFilterCount() {
        return 0;
    }

    public int getFilterID(int index) {
        throw new IndexOutOfBoundsException("no filter " + index);
    }

    public String getFilterName(int index) {
        throw new IndexOutOfBoundsException("no filter " + index);
    }

    public Object getFilterLogo(int index) {
        throw new IndexOutOfBoundsException("no filter " + index);
    }

    // The stand-in keeps no cached engine data.
    public void clearCache() {
    }

    /**
     * Finds faces in the picture (android.media.FaceDetector: eye midpoint and eye distance) and
     * places the landmark template around each. Without a granted licence it does no face work and
     * returns an empty list; no face also gives an empty list.
     */
    public List<FaceData> detectFaces(Bitmap picture) {
        List<FaceData> result = new ArrayList<FaceData>();
        AuthBridge.authenticate(context, "detectFaces", lastError, false);
        if (!Auth.isAuthorized()) {
            lastError = 1;
            return result;
        }
        lastError = 0;
        // FaceDetector takes RGB_565 pictures of even width.
        int width = picture.getWidth() & ~1;
        if (width <= 0) {
            return result;
        }
        int[] pixels = new int[width * picture.getHeight()];
        picture.getPixels(pixels, 0, width, 0, 0, width, picture.getHeight());
        Bitmap rgb = Bitmap.createBitmap(pixels, width, picture.getHeight(), Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, picture.getHeight(), MAX_FACES).findFaces(rgb, faces);
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(mid);
            result.add(placeTemplate(mid.x, mid.y, faces[i].eyesDistance()));
        }
        return result;
    }

    static FaceData placeTemplate(float midX, float midY, float eyeDistance) {
        FaceData face = new FaceData();
        for (float[] p : TEMPLATE) {
            face.points.add(new float[] {midX + p[0] * eyeDistance, midY + p[1] * eyeDistance});
        }
        return face;
    }

    private static float[][] buildTemplate() {
        float[][] t = new float[22][];
        for (int i = 0; i < 16; i++) {
            double a = 2 * Math.PI * i / 16;
            t[i] = new float[] {(float) (1.05 * Math.cos(a)), (float) (0.3 + 1.3 * Math.sin(a))};
        }
        t[16] = new float[] {-0.5f, 0f};
        t[17] = new float[] {0.5f, 0f};
        t[18] = new float[] {0f, 0.6f};
        t[19] = new float[] {-0.4f, 1.0f};
        t[20] = new float[] {0f, 1.0f};
        t[21] = new float[] {0.4f, 1.0f};
        return t;
    }
}
