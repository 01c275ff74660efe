/*
 * Rasterizes a triangle list into a new ARGB bitmap of the given size. Every triangle goes into
 * one Path that is filled once. When a mask bitmap is given, it becomes the paint's shader,
 * stretched over the path's bounds. Pixels outside the triangles stay transparent.
 */
package com.tencent.mtt.video.editor.facemodel;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws a triangle mesh into an alpha mask. Inside the triangles the mask picture, stretched over
 * the mesh's bounds, gives the alpha (fully opaque without a mask picture); outside it is 0.
 */
public class MeshWarpRenderer {

    public static Bitmap drawMeshToBitmap(Bitmap mask, int width, int height, int[] indices, float[] vertices) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        // Indices are read three at a time, and a trailing group of fewer than three is dropped;
        // index k addresses vertices[2k] and vertices[2k+1].
        for (int i = 0; i + 2 < indices.length; i += 3) {
            path.moveTo(vertices[2 * indices[i]], vertices[2 * indices[i] + 1]);
            path.lineTo(vertices[2 * indices[i + 1]], vertices[2 * indices[i + 1] + 1]);
            path.lineTo(vertices[2 * indices[i + 2]], vertices[2 * indices[i + 2] + 1]);
            path.close();
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // With no mask, or with empty bounds (no triangles, or only degenerate ones), the fill
        // stays plain opaque white.
        if (mask != null && !bounds.isEmpty()) {
            BitmapShader shader = new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // FILL stretches without keeping the aspect ratio, so the mask's corners land on the
            // bounds' corners; CLAMP repeats edge pixels where anti-aliasing reaches just past the
            // bounds.
            matrix.setRectToRect(new RectF(0, 0, mask.getWidth(), mask.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        new Canvas(out).drawPath(path, paint);
        return out;
    }
}
