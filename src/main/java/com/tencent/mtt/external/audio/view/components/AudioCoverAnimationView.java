/*
 * One infinite linear animator turns the view's rotation property a full 360 degrees every 12
 * seconds. Start, pause and resume follow playback. The position and duration set the share of a
 * ring, which is drawn over the image after the image itself, clockwise from the top.
 */
package com.tencent.mtt.external.audio.view.components;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.tencent.mtt.base.ui.image.UrlImageView;

/**
 * A track's cover turning while it plays, ringed by its play progress (position of duration).
 */
public class AudioCoverAnimationView extends UrlImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ObjectAnimator rotation;
    private long position;
    private long duration;

    public AudioCoverAnimationView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xff2f8fff);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(12000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void setStrokeWidth(int width) {
        ringPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The duration is stored before the position so the redraw sees both. updateProgress alone
     * keeps the last duration.
     */
    public void setProgress(long position, long duration) {
        this.duration = duration;
        updateProgress(position);
    }

    public void updateProgress(long position) {
        this.position = position;
        invalidate();
    }

    /** The share of the ring drawn, 0..1; 0 while the duration is unknown. */
    public float getProgressFraction() {
        // For example, position 30000 of duration 120000 gives 0.25, a 90 degree sweep. Negative
        // or overshooting positions are clamped to 0 or 1.
        return duration <= 0 ? 0f : Math.max(0f, Math.min(1f, position / (float) duration));
    }

    public void resumeRotation() {
        // The first call starts the turn, later calls after a pause resume it, and a turn already
        // running is left as it is.
        if (!rotation.isStarted()) {
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        }
    }

    public void pauseRotation() {
        rotation.pause();
    }

    public boolean isRotating() {
        return rotation.isStarted() && !rotation.isPaused();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width, so the whole stroke stays inside the view's
        // bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        // At -90 the arc starts at the top and sweeps clockwise by the progress share.
        canvas.drawArc(ring, -90, 360 * getProgressFraction(), false, ringPaint);
    }
}
