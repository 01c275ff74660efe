/*
 * Draws a single stroked line that runs across the view's width. setWave clamps the volume, stores
 * the state and redraws, and onDraw then builds the path from both values. Any state other than
 * idle draws a wave.
 */
package com.tencent.mtt.external.explorerone.common.dobbyinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.R;

/**
 * The voice wave: flat while idle (state 1), a low wave when listening starts (0) and a wave as
 * high as the voice (3, volume 0..100).
 */
public class VoiceWaveView extends View {
    public static final byte STATE_START = 0;
    public static final byte STATE_IDLE = 1;
    public static final byte STATE_VOLUME = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int state = STATE_IDLE;
    private int volume;

    public VoiceWaveView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_stroke_width));
        paint.setColor(ResourceUtils.getColor(R.color.dobby_input_send_text));
    }

    public void setWave(int volume, byte state) {
        // Keeps the volume within 0..100, so 130 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float mid = getHeight() / 2f;
        // The idle state gives amplitude 0 and a flat line. Otherwise the volume has a floor of
        // 10, so the start state with volume 0 still waves at 10% of half the height; with height
        // 100 and volume 50, amplitude is 50 × 50 / 100 = 25.
        float amplitude = state == STATE_IDLE ? 0 : mid * Math.max(10, volume) / 100f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 1; x <= width; x++) {
            // t spans two full sine periods across the width, and the second factor, sin of 0..π,
            // tapers both ends of the wave to the midline.
            double t = 4 * Math.PI * x / Math.max(1, width);
            path.lineTo(x, mid - (float) (amplitude * Math.sin(t) * Math.sin(Math.PI * x / Math.max(1, width))));
        }
        canvas.drawPath(path, paint);
    }
}
