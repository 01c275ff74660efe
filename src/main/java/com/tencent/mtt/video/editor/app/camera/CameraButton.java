/*
 * Draws a white ring and a filled disc, both sized from the smaller half-dimension of the view. It
 * redraws whenever the pressed state changes, so the disc shrinks while the button is held.
 */
package com.tencent.mtt.video.editor.app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The round shutter button: a white ring around a white disc that shrinks while pressed.
 */
public class CameraButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraButton(Context context) {
        super(context);
        setClickable(true);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The ring is a tenth of the radius, and its stroke is centred at radius minus half a ring
        // so its outer edge meets the view's bounds. For a 100px view: radius 50, ring 5, stroke
        // circle at 47.5.
        float ring = radius / 10f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        canvas.drawCircle(cx, cy, radius - ring / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        // The disc sits one ring width inside the ring, with radius 50 - 10 = 40, or 34 when
        // pressed.
        canvas.drawCircle(cx, cy, (radius - ring * 2f) * (isPressed() ? 0.85f : 1f), paint);
    }

    @Override
    protected void drawableStateChanged() {
        // Invalidating here makes onDraw run again and read the new isPressed value.
        super.drawableStateChanged();
        invalidate();
    }
}
