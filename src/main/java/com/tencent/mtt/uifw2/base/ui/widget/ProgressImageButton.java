/*
 * An image view that draws a progress ring over its image after the image itself. The ring shows
 * only while progress display is on and the state is not STATE_NONE. STATE_WAITING gets only the
 * faint full ring. Any other state also gets the arc for the clamped progress, starting at the
 * top.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An image button that, with the progress shown, draws a ring around its image: the done part of the
 * progress (0-100) in the progress colour over a faint full ring. A waiting or idle button shows only the
 * faint ring; STATE_NONE shows no ring.
 */
public class ProgressImageButton extends QBImageView
{
    public enum State
    {
        STATE_NONE, STATE_ONGING, STATE_PAUSED, STATE_WAITING
    }

    private State state = State.STATE_NONE;
    private int progress;
    private boolean showProgress;
    private int progressColor = Color.BLUE;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public ProgressImageButton(Context context)
    {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, at least 1 px.
        ringPaint.setStrokeWidth(Math.max(1, Math.round(2 * getResources().getDisplayMetrics().density)));
    }

    public void setState(State state)
    {
        this.state = state;
        invalidate();
    }

    public State getState()
    {
        return state;
    }

    public void setProgress(int progress)
    {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setShowProgress(boolean show)
    {
        showProgress = show;
        invalidate();
    }

    public void setProgressColorId(int colorId)
    {
        // The colour is looked up from the id at once, so later theme changes do not update it.
        progressColor = resourceManager.color(colorId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!showProgress || state == State.STATE_NONE)
            return;
        // The ring is inset by half the stroke so the stroke stays inside the content area.
        float half = ringPaint.getStrokeWidth() / 2;
        // Uses the smaller content side, so the ring is a circle centred in the content area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        ring.set(cx - size / 2 + half, cy - size / 2 + half, cx + size / 2 - half, cy + size / 2 - half);
        ringPaint.setColor(progressColor);
        // The alpha is set after setColor, which would otherwise reset it. The result is the faint
        // full ring.
        ringPaint.setAlpha(64);
        canvas.drawOval(ring, ringPaint);
        // Paused and ongoing states go on to draw the arc.
        if (state == State.STATE_WAITING)
            return;
        ringPaint.setAlpha(255);
        // -90 starts at the top, and the sweep runs clockwise. Progress 25 sweeps 90 degrees.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, ringPaint);
    }
}
