/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.node;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;

/** One line of text centered on the node's origin. */
public class QB2DTextView extends QB2DView {
    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QB2DTextView(float width, float height) {
        super(width, height);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestRedraw();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        requestRedraw();
    }

    public void setBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        requestRedraw();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestRedraw();
    }

    @Override
    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 modelView,
            float opacity, float sao) {
        if (drawer.getCanvas() == null || text.isEmpty()) {
            return;
        }
        int color = paint.getColor();
        paint.setAlpha(Math.round(Color.alpha(color) * opacity));
        drawer.getCanvas().save();
        drawer.getCanvas().concat(modelView.matrix);
        drawer.getCanvas().drawText(text, 0, paint.getTextSize() / 2, paint);
        drawer.getCanvas().restore();
        paint.setColor(color);
    }
}
