/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.node.QB2DView;
import com.tencent.mtt.qb2d.engine.util.QB2DUtil;

import java.nio.FloatBuffer;

/** Draws nodes onto the engine's canvas. */
public class QB2DDrawer {
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Draws the texture stretched over the node's quad (centered on the node's origin). */
    public void drawSingleTexture(QB2DView view, FloatBuffer vertices, FloatBuffer texCoords, int vertexCount, int textureId,
            int textureWidth, int textureHeight, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 modelView, float opacity) {
        Bitmap bitmap = QB2DUtil.getTexture(textureId);
        if (canvas == null || bitmap == null || bitmap.isRecycled() || vertexCount == 0) {
            return;
        }
        canvas.save();
        canvas.concat(modelView.matrix);
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, opacity))));
        float w = view.getWidth();
        float h = view.getHeight();
        canvas.drawBitmap(bitmap, null, new RectF(-w / 2, -h / 2, w / 2, h / 2), paint);
        canvas.restore();
    }
}
