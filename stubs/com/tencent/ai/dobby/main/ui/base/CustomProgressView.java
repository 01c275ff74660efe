// Stand-in for the assistant SDK's play button (com.tencent.ai.dobby.main.ui.base.CustomProgressView),
// which is not served: a round button that draws the play progress as an arc around its state,
// two pause bars while playing (states 1, 3, 6) and a play triangle otherwise.
package com.tencent.ai.dobby.main.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CustomProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private float progress;

    public CustomProgressView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** The part played, in percent. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(2, size / 16);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(80);
        RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
        canvas.drawOval(ring, paint);
        paint.setAlpha(255);
        canvas.drawArc(ring, -90, 360 * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        float c = size / 2;
        float r = size / 5;
        if (state == 1 || state == 3 || state == 6) {
            canvas.drawRect(c - r, c - r, c - r / 3, c + r, paint);
            canvas.drawRect(c + r / 3, c - r, c + r, c + r, paint);
        } else {
            Path play = new Path();
            play.moveTo(c - r * 2 / 3, c - r);
            play.lineTo(c + r, c);
            play.lineTo(c - r * 2 / 3, c + r);
            play.close();
            canvas.drawPath(play, paint);
        }
    }
}
