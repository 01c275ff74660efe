/*
 * Draws a badge into a host view's canvas at the top right inside its padding. With no text it
 * draws a dot, with text a pill whose size comes from font metrics unless a fixed width or height
 * is set. The host calls draw from its own drawing, and set invalidates the host.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * The red badge that kit views draw in their top right corner: a dot without text, else a round-ended
 * label with the text. A fixed width and height (0 = from the text) can be given.
 */
class BadgePainter
{
    private final View view;
    boolean shown;
    String text;
    int color = Color.RED;
    int textSize;
    int padding;
    int width;
    int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BadgePainter(View view)
    {
        this.view = view;
        // The defaults are 10 dp text and 3 dp padding, turned into pixels from the host's display
        // metrics.
        textSize = dp(10);
        padding = dp(3);
    }

    int dp(float value)
    {
        // Rounds to whole pixels. At density 2, dp(4) gives 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics()));
    }

    void set(boolean shown, String text)
    {
        this.shown = shown;
        this.text = text;
        // Redraws the host so the new state shows.
        view.invalidate();
    }

    void draw(Canvas canvas)
    {
        if (!shown)
            return;
        paint.setColor(color);
        float right = view.getWidth() - view.getPaddingRight();
        float top = view.getPaddingTop();
        if (TextUtils.isEmpty(text))
        {
            // The dot's radius is half the fixed width, else 4 dp. It touches the top and right
            // content edges.
            float r = width > 0 ? width / 2f : dp(4);
            canvas.drawCircle(right - r, top + r, r, paint);
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = height > 0 ? height : fm.descent - fm.ascent + 2 * padding;
        // The width is at least the height, so short text makes a circle. With h 20, text 6 and
        // padding 3, 12 becomes 20.
        float w = width > 0 ? width : Math.max(h, paint.measureText(text) + 2 * padding);
        canvas.drawRoundRect(right - w, top, right, top + h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centres the text around the pill's middle, using the midpoint of ascent and descent as
        // an offset.
        canvas.drawText(text, right - w / 2, top + h / 2 - (fm.ascent + fm.descent) / 2, paint);
    }
}
