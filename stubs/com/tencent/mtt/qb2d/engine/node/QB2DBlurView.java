/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.node;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;

/** A backdrop that shows an image stretched over its whole size (top-left at the node's origin), dimmed; no blur filter. */
public class QB2DBlurView extends QB2DView {
    private Bitmap image;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public QB2DBlurView(float width, float height) {
        super(width, height);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRedraw();
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 modelView,
            float opacity, float sao) {
        if (drawer.getCanvas() == null || image == null || image.isRecycled()) {
            return;
        }
        paint.setAlpha(Math.round(128 * opacity));
        drawer.getCanvas().save();
        drawer.getCanvas().concat(modelView.matrix);
        drawer.getCanvas().drawBitmap(image, null, new RectF(0, 0, mWidth, mHeight), paint);
        drawer.getCanvas().restore();
    }
}
