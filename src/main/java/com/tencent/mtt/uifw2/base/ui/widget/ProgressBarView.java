/*
 * Draws a bar with its background drawable first, then fills from the left up to the progress
 * fraction. The fill uses the progress drawable clipped to that part, or the paint colour when
 * there is no drawable. Progress is clamped to 0 to 100, and each setter redraws.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A horizontal bar filled from the left to progress / 100 of its width: with the progress drawable
 * clipped to that part, else in the progress colour. The background drawable (may be null) fills the rest.
 */
public class ProgressBarView extends View
{
    private int progress;
    private Drawable progressDrawable;
    private Drawable backgroundDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarView(Context context)
    {
        super(context);
        // The paint's colour is the fill used when no progress drawable is set.
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress)
    {
        // Clamped, so 150 is kept as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress()
    {
        return progress;
    }

    public void setProgressDrawable(Drawable progressDrawable, Drawable backgroundDrawable)
    {
        this.progressDrawable = progressDrawable;
        this.backgroundDrawable = backgroundDrawable;
        invalidate();
    }

    public void setProgressColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        if (backgroundDrawable != null)
        {
            backgroundDrawable.setBounds(left, top, right, bottom);
            backgroundDrawable.draw(canvas);
        }
        // Multiplies before dividing so integer math keeps precision. A content width of 200 at
        // progress 37 gives 74 px.
        int end = left + (right - left) * progress / 100;
        // At progress 0, only the background is drawn.
        if (end <= left)
            return;
        if (progressDrawable != null)
        {
            // save and restore keep the clip from affecting later drawing on this canvas.
            canvas.save();
            canvas.clipRect(left, top, end, bottom);
            // The drawable gets the full bounds and only its left part shows, so it is cut rather
            // than squeezed.
            progressDrawable.setBounds(left, top, right, bottom);
            progressDrawable.draw(canvas);
            canvas.restore();
        }
        else
            canvas.drawRect(left, top, end, bottom, paint);
    }
}
