/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.node;

import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;

/** A rectangle of one colour whose top-left corner is the node's origin. */
public class QB2DColorView extends QB2DView {
    private int color;
    private final Paint paint = new Paint();

    public QB2DColorView(float width, float height) {
        super(width, height);
    }

    public void setColor(int color) {
        this.color = color;
        requestRedraw();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 modelView,
            float opacity, float sao) {
        if (drawer.getCanvas() == null) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * opacity));
        drawer.getCanvas().save();
        drawer.getCanvas().concat(modelView.matrix);
        drawer.getCanvas().drawRect(0, 0, mWidth, mHeight, paint);
        drawer.getCanvas().restore();
    }
}
