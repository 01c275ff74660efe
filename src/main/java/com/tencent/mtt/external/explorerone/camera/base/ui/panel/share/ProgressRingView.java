package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.mtt.base.ui.image.UrlImageView;

/** The card's QR code picture, loaded from its URL; a ring turns in its place until it is there. */
public class ProgressRingView extends UrlImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int size;
    private float sweepStart;

    public ProgressRingView(Context context) {
        super(context, false);
        setScaleType(ScaleType.FIT_CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
    }

    /** The side of the square the code is shown in, in pixels. */
    public void setSize(int size) {
        this.size = size;
        ringPaint.setStrokeWidth(Math.max(1, size / 20));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null && !TextUtils.isEmpty(getUrl())) {
            float side = size > 0 ? Math.min(size, Math.min(getWidth(), getHeight())) : Math.min(getWidth(), getHeight());
            float inset = ringPaint.getStrokeWidth() + side / 4;
            ringBounds.set(inset, inset, side - inset, side - inset);
            canvas.drawArc(ringBounds, sweepStart, 270, false, ringPaint);
            sweepStart = (sweepStart + 12) % 360;
            postInvalidateDelayed(50);
        }
    }
}
