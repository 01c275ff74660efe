/*
 * Draws five rounded marks in a row and fills them to a level counted in half marks. Each mark is
 * painted in the empty colour, then its filled part is painted again in the full colour inside a
 * clip. Measuring sizes the row from the icon size plus the gaps, and drawing centres it
 * vertically.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;

/**
 * A row of five marks filled to a level of 0..10 half marks (a star rating or a progress badge).
 * setLevel and setValue are the cards' two names of the same setter.
 */
public class BadgeIconView extends View {
    private static final int MARKS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int iconSize;
    /**
     * -1 means no radius has been set, so onDraw uses half the icon size and draws round marks.
     */
    private float radius = -1;
    private int level;

    public BadgeIconView(Context context, int iconSize) {
        super(context);
        this.iconSize = iconSize;
    }

    public void setLevel(int level) {
        // Clamps to 0..10: for example 13 becomes 10 and -2 becomes 0.
        this.level = Math.max(0, Math.min(MARKS * 2, level));
        invalidate();
    }

    public void setValue(int value) {
        setLevel(value);
    }

    public int getLevel() {
        return level;
    }

    public void setIconSize(int size) {
        iconSize = size;
        requestLayout();
    }

    /** Corner radius of the marks (default: round marks). */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    private int gap() {
        // The gap is a quarter of the icon size but at least 1 px; for example, icon 20 gives gap
        // 5.
        return Math.max(1, iconSize / 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: icon 20, gap 5, no padding gives 5*20 + 4*5 = 120 px wide and 20 px high,
        // before resolveSize applies the parent's limits.
        int w = MARKS * iconSize + (MARKS - 1) * gap() + getPaddingLeft() + getPaddingRight();
        int h = iconSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius < 0 ? iconSize / 2f : radius;
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - iconSize) / 2);
        int empty = ResourceUtils.getColor(AppResources.ColorRes2.divider);
        int full = ResourceUtils.getColor(AppResources.ColorRes2.emphasisText);
        for (int i = 0; i < MARKS; i++) {
            float left = getPaddingLeft() + i * (iconSize + gap());
            rect.set(left, top, left + iconSize, top + iconSize);
            paint.setColor(empty);
            canvas.drawRoundRect(rect, r, r, paint);
            // Half marks left for this mark. At level 7, i=2 gives 3 (full clip), i=3 gives 1
            // (left half only) and i=4 gives -1 (empty).
            int filled = level - i * 2;
            if (filled > 0) {
                paint.setColor(full);
                canvas.save();
                canvas.clipRect(left, top, filled >= 2 ? left + iconSize : left + iconSize / 2f, top + iconSize);
                canvas.drawRoundRect(rect, r, r, paint);
                canvas.restore();
            }
        }
    }
}
