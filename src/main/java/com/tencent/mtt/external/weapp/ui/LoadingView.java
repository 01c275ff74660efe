/*
 * Shows a loading indicator: a vertical, horizontally centred stack of an animated icon above a
 * 12dp text label whose colour depends on the theme argument. The nested icon view precomputes,
 * once per class load, nine evenly spaced points along each of its strokes. A repeating animator
 * maps its progress to an integer frame from 0 to 78, and each change of frame triggers a redraw
 * in which earlier strokes are drawn in full and the current one only up to the frame's point. The
 * animation starts on attach or on gaining window focus only while AppConfig.uiBusyState is 0, and
 * it stops on detach or on losing focus.
 */
package com.tencent.mtt.external.weapp.ui;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;

/**
 * Owns one LoadingIcon and one TextView, both created in the constructor; because both are
 * private, callers change only the label, through setMessage.
 */
public class LoadingView extends LinearLayout
{
    private LoadingIcon loadingIcon;
    private TextView loadingText;

    /**
     * A theme of 1 selects the toolbarIcon05 colour for the label; every other value, including 0
     * and negatives, falls back to toolbarIcon02. The label keeps the fixed default text until
     * setMessage replaces it.
     */
    public LoadingView(Context context, int theme)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        loadingIcon = new LoadingIcon(context);
        addView(loadingIcon);

        loadingText = new TextView(context);
        loadingText.setText("正在加载...");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        if (theme == 1)
            loadingText.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon05));
        else
            loadingText.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon02));

        // The icon sets its own fixed layout params in its constructor, so only the label needs
        // params here; the 14dp top margin separates it from the icon.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResourceUtils.dip2px(14);
        addView(loadingText, lp);
    }

    /**
     * Null or empty messages are ignored rather than clearing the label, so the previous text,
     * initially the default, stays visible.
     */
    public void setMessage(String message)
    {
        if (!TextUtils.isEmpty(message))
            loadingText.setText(message);
    }

    /**
     * Draws a figure of four strokes in a fixed 28dp by 32dp box, growing by one sampled point per
     * frame. The drawing depends only on the frame field, and only onAnimationUpdate changes that
     * field.
     */
    public static class LoadingIcon extends View implements ValueAnimator.AnimatorUpdateListener
    {
        /**
         * Read once when the class loads, and all the static geometry below is scaled by it, so a
         * density change later in the process is not reflected.
         */
        private static float density = ResourceUtils.getResources().getDisplayMetrics().density;

        private static final int iconWidth = ResourceUtils.dip2px(28);
        private static final int iconHeight = ResourceUtils.dip2px(32);

        /**
         * Geometry is given in thirds of a dp. With density 3 the stroke is 11 px wide, and each
         * end dot has a radius of 5.5 px.
         */
        private static final float strokeWidth = 11F / 3F * density;

        /**
         * Key points of the figure in px, also in thirds of a dp. With density 3, topRightPoint is
         * (41.5, 6.5) and leftMidPoint is (6, 27). topRightPoint, bottomRightPoint and
         * centerRightPoint share one x.
         */
        private static final PointF topRightPoint = new PointF(41.5F / 3F * density, 6.5F / 3F * density);
        private static final PointF leftMidPoint = new PointF(2F * density, 27F / 3F * density);
        private static final PointF leftBottomPoint = new PointF(2F * density, 68F / 3F * density);
        private static final PointF bottomRightPoint = new PointF(41.5F / 3F * density, 89F / 3F * density);
        private static final PointF centerRightPoint = new PointF(41.5F / 3F * density, 47.5F / 3F * density);
        private static final PointF rightPoint = new PointF(77F / 3F * density, 27F / 3F * density);

        /**
         * Nine sampled points per stroke, filled by the static block below. Index 0 is a stroke's
         * fixed start, and the current frame picks how far along the stroke is drawn. For the
         * first three strokes the ...End arrays hold the mirrored half; fourthStrokeEnd is a
         * separate, unmirrored segment instead.
         */
        private static final PointF[] firstStrokeStart;
        private static final PointF[] firstStrokeEnd;
        private static final PointF[] secondStrokeStart;
        private static final PointF[] secondStrokeEnd;
        private static final PointF[] thirdStrokeStart;
        private static final PointF[] thirdStrokeEnd;
        private static final PointF[] fourthStrokeStart;
        private static final PointF[] fourthStrokeEnd;

        private Paint paint;
        /**
         * Current animation frame, 0 to 78. It keeps its last value after stopAnimation, so a
         * redraw while stopped shows that frozen frame.
         */
        private int frame;
        private ValueAnimator animator;

        public LoadingIcon(Context context)
        {
            super(context);

            setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));

            animator = new ValueAnimator();
            // IntEvaluator truncates, so each integer from 0 to 78 covers a range of progress, and
            // 78 appears only at the very end of a cycle. onDraw needs no bounds check because the
            // largest index it derives is 44 - 36 = 8.
            animator = ValueAnimator.ofObject(new IntEvaluator(), 0, 78);
            animator.setDuration(1300L);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // Repeats forever with RESTART: after the complete figure has been held, the frame
            // jumps back to 0 and the figure is rebuilt from a single dot.
            animator.setRepeatCount(ValueAnimator.INFINITE);

            paint = new Paint();
            // The FILL style is what makes the drawCircle calls solid dots; drawLine uses the
            // stroke width and round caps whatever the style.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#4c9afa"));
        }

        /**
         * Runs after the static point fields above, since Java initializes static members in
         * textual order, so iconWidth and the points already hold values here. For i from 0 to 8,
         * interpolatePoint reaches at most 8/9 of each segment. For example, with density 3
         * firstStrokeStart[8] is about (9.94, 24.72), which falls short of leftMidPoint (6, 27).
         */
        static
        {
            firstStrokeStart = new PointF[9];
            firstStrokeEnd = new PointF[9];
            secondStrokeStart = new PointF[9];
            secondStrokeEnd = new PointF[9];
            thirdStrokeStart = new PointF[9];
            thirdStrokeEnd = new PointF[9];
            fourthStrokeStart = new PointF[9];
            fourthStrokeEnd = new PointF[9];

            for (int i = 0; i < 9; i++)
            {
                firstStrokeStart[i] = interpolatePoint(topRightPoint, leftMidPoint, i);
                // Each of the first three strokes gets a mirror image, and the two halves grow
                // together as a left-right symmetric pair.
                firstStrokeEnd[i] = mirrorPoint(firstStrokeStart[i]);
                secondStrokeStart[i] = interpolatePoint(leftMidPoint, leftBottomPoint, i);
                secondStrokeEnd[i] = mirrorPoint(secondStrokeStart[i]);
                thirdStrokeStart[i] = interpolatePoint(leftBottomPoint, bottomRightPoint, i);
                thirdStrokeEnd[i] = mirrorPoint(thirdStrokeStart[i]);
                // The fourth stroke is not mirrored. Its start part runs from bottomRightPoint up
                // to centerRightPoint, and its end part is a second segment from centerRightPoint
                // towards rightPoint, drawn only after the first has finished.
                fourthStrokeStart[i] = interpolatePoint(bottomRightPoint, centerRightPoint, i);
                fourthStrokeEnd[i] = interpolatePoint(centerRightPoint, rightPoint, i);
            }
        }

        /**
         * Reflects across the vertical line x = (iconWidth - 1) / 2 and keeps y. If iconWidth is
         * 84 px, x 41.5 maps to 41.5, so points at the x of topRightPoint lie on the axis.
         */
        private static PointF mirrorPoint(PointF p)
        {
            PointF res = new PointF();
            res.x = iconWidth - 1 - p.x;
            res.y = p.y;
            return res;
        }

        /**
         * Returns the point i/9 of the way from p1 to p2. An i of 0 gives p1 and 9 would give p2,
         * but callers pass only 0 to 8.
         */
        private static PointF interpolatePoint(PointF p1, PointF p2, int i)
        {
            PointF res = new PointF();
            res.x = p1.x + (p2.x - p1.x) / 9F * i;
            res.y = p1.y + (p2.y - p1.y) / 9F * i;
            return res;
        }

        /**
         * Clearing listeners before adding this one keeps a single registration, even though start
         * is requested repeatedly from attach and focus changes.
         */
        public void startAnimation()
        {
            animator.removeAllUpdateListeners();
            animator.addUpdateListener(this);
            animator.start();
        }

        /**
         * The listener is removed before cancel, so no update arrives after stopping and frame
         * keeps its last value.
         */
        public void stopAnimation()
        {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            // Many animation ticks fall on the same integer, so a redraw is requested only when
            // the frame actually changes.
            int value = (Integer) animation.getAnimatedValue();
            if (frame != value)
            {
                frame = value;
                invalidate();
            }
        }

        @Override
        protected void onAttachedToWindow()
        {
            super.onAttachedToWindow();
            // While uiBusyState is non-zero the icon does not start here; it waits for a later
            // gain of window focus to start.
            if (AppConfig.uiBusyState == 0)
                startAnimation();
        }

        @Override
        protected void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();
            // Stopping here keeps the infinitely repeating animator from calling back into a view
            // that has left the window.
            stopAnimation();
        }

        // Each stroke grows over 9 frames; finished strokes stay drawn in full.
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            canvas.save();
            // Frames map to phases of nine: 0-8 the first pair, 9-17 the second pair, 18-26 the
            // third pair, 27-35 the fourth start segment, 36-44 the fourth end segment, and 45-78
            // the complete figure. For example, frame 12 draws stroke one in full and stroke two
            // from index 0 to index 3.
            if (frame < 9)
            {
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[frame].x, firstStrokeStart[frame].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[frame].x, firstStrokeEnd[frame].y, paint);
                // Dots with a radius of half the stroke width mark both ends of each drawn line.
                // At frame 0 the start and the current point coincide, so each stroke shows as a
                // single dot.
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[frame].x, firstStrokeStart[frame].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[frame].x, firstStrokeEnd[frame].y, strokeWidth * 0.5F, paint);
            } else if (frame < 18)
            {
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[8].x, firstStrokeStart[8].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[8].x, firstStrokeEnd[8].y, paint);
                canvas.drawLine(secondStrokeStart[0].x, secondStrokeStart[0].y, secondStrokeStart[frame - 9].x, secondStrokeStart[frame - 9].y, paint);
                canvas.drawLine(secondStrokeEnd[0].x, secondStrokeEnd[0].y, secondStrokeEnd[frame - 9].x, secondStrokeEnd[frame - 9].y, paint);
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[8].x, firstStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[8].x, firstStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[0].x, secondStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[frame - 9].x, secondStrokeStart[frame - 9].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[0].x, secondStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[frame - 9].x, secondStrokeEnd[frame - 9].y, strokeWidth * 0.5F, paint);
            } else if (frame < 27)
            {
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[8].x, firstStrokeStart[8].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[8].x, firstStrokeEnd[8].y, paint);
                canvas.drawLine(secondStrokeStart[0].x, secondStrokeStart[0].y, secondStrokeStart[8].x, secondStrokeStart[8].y, paint);
                canvas.drawLine(secondStrokeEnd[0].x, secondStrokeEnd[0].y, secondStrokeEnd[8].x, secondStrokeEnd[8].y, paint);
                canvas.drawLine(thirdStrokeStart[0].x, thirdStrokeStart[0].y, thirdStrokeStart[frame - 18].x, thirdStrokeStart[frame - 18].y, paint);
                canvas.drawLine(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, thirdStrokeEnd[frame - 18].x, thirdStrokeEnd[frame - 18].y, paint);
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[8].x, firstStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[8].x, firstStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[0].x, secondStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[8].x, secondStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[0].x, secondStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[8].x, secondStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[0].x, thirdStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[frame - 18].x, thirdStrokeStart[frame - 18].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[frame - 18].x, thirdStrokeEnd[frame - 18].y, strokeWidth * 0.5F, paint);
            } else if (frame < 36)
            {
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[8].x, firstStrokeStart[8].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[8].x, firstStrokeEnd[8].y, paint);
                canvas.drawLine(secondStrokeStart[0].x, secondStrokeStart[0].y, secondStrokeStart[8].x, secondStrokeStart[8].y, paint);
                canvas.drawLine(secondStrokeEnd[0].x, secondStrokeEnd[0].y, secondStrokeEnd[8].x, secondStrokeEnd[8].y, paint);
                canvas.drawLine(thirdStrokeStart[0].x, thirdStrokeStart[0].y, thirdStrokeStart[8].x, thirdStrokeStart[8].y, paint);
                canvas.drawLine(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, paint);
                // Only the unmirrored fourth segment grows in this phase, so it adds one line and
                // one pair of dots instead of two of each.
                canvas.drawLine(fourthStrokeStart[0].x, fourthStrokeStart[0].y, fourthStrokeStart[frame - 27].x, fourthStrokeStart[frame - 27].y, paint);
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[8].x, firstStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[8].x, firstStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[0].x, secondStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[8].x, secondStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[0].x, secondStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[8].x, secondStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[0].x, thirdStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[8].x, thirdStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[0].x, fourthStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[frame - 27].x, fourthStrokeStart[frame - 27].y, strokeWidth * 0.5F, paint);
            } else if (frame < 45)
            {
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[8].x, firstStrokeStart[8].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[8].x, firstStrokeEnd[8].y, paint);
                canvas.drawLine(secondStrokeStart[0].x, secondStrokeStart[0].y, secondStrokeStart[8].x, secondStrokeStart[8].y, paint);
                canvas.drawLine(secondStrokeEnd[0].x, secondStrokeEnd[0].y, secondStrokeEnd[8].x, secondStrokeEnd[8].y, paint);
                canvas.drawLine(thirdStrokeStart[0].x, thirdStrokeStart[0].y, thirdStrokeStart[8].x, thirdStrokeStart[8].y, paint);
                canvas.drawLine(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, paint);
                canvas.drawLine(fourthStrokeStart[0].x, fourthStrokeStart[0].y, fourthStrokeStart[8].x, fourthStrokeStart[8].y, paint);
                // fourthStrokeEnd[0] is centerRightPoint itself, while fourthStrokeStart[8] stops
                // 8/9 of the way there, so the second segment begins just beyond the point where
                // the first one stopped.
                canvas.drawLine(fourthStrokeEnd[0].x, fourthStrokeEnd[0].y, fourthStrokeEnd[frame - 36].x, fourthStrokeEnd[frame - 36].y, paint);
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[8].x, firstStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[8].x, firstStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[0].x, secondStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[8].x, secondStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[0].x, secondStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[8].x, secondStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[0].x, thirdStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[8].x, thirdStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[0].x, fourthStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[8].x, fourthStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeEnd[0].x, fourthStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeEnd[frame - 36].x, fourthStrokeEnd[frame - 36].y, strokeWidth * 0.5F, paint);
            } else
            {
                // Frames 45 to 78 all land here, so the complete figure stays still for the rest
                // of each cycle until the restart clears it.
                canvas.drawLine(firstStrokeStart[0].x, firstStrokeStart[0].y, firstStrokeStart[8].x, firstStrokeStart[8].y, paint);
                canvas.drawLine(firstStrokeEnd[0].x, firstStrokeEnd[0].y, firstStrokeEnd[8].x, firstStrokeEnd[8].y, paint);
                canvas.drawLine(secondStrokeStart[0].x, secondStrokeStart[0].y, secondStrokeStart[8].x, secondStrokeStart[8].y, paint);
                canvas.drawLine(secondStrokeEnd[0].x, secondStrokeEnd[0].y, secondStrokeEnd[8].x, secondStrokeEnd[8].y, paint);
                canvas.drawLine(thirdStrokeStart[0].x, thirdStrokeStart[0].y, thirdStrokeStart[8].x, thirdStrokeStart[8].y, paint);
                canvas.drawLine(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, paint);
                canvas.drawLine(fourthStrokeStart[0].x, fourthStrokeStart[0].y, fourthStrokeStart[8].x, fourthStrokeStart[8].y, paint);
                canvas.drawLine(fourthStrokeEnd[0].x, fourthStrokeEnd[0].y, fourthStrokeEnd[8].x, fourthStrokeEnd[8].y, paint);
                canvas.drawCircle(firstStrokeStart[0].x, firstStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeStart[8].x, firstStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[0].x, firstStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(firstStrokeEnd[8].x, firstStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[0].x, secondStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeStart[8].x, secondStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[0].x, secondStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(secondStrokeEnd[8].x, secondStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[0].x, thirdStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeStart[8].x, thirdStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[0].x, thirdStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(thirdStrokeEnd[8].x, thirdStrokeEnd[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[0].x, fourthStrokeStart[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeStart[8].x, fourthStrokeStart[8].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeEnd[0].x, fourthStrokeEnd[0].y, strokeWidth * 0.5F, paint);
                canvas.drawCircle(fourthStrokeEnd[8].x, fourthStrokeEnd[8].y, strokeWidth * 0.5F, paint);
            }
            canvas.restore();
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus)
        {
            super.onWindowFocusChanged(hasWindowFocus);
            // On gaining focus the animation starts at once when the UI is not busy. When it is
            // busy, a single retry is posted 50 ms later; the retry checks both the busy state and
            // focus again, so it never starts after focus has been lost. If the UI is still busy
            // then, nothing more is scheduled. Losing focus stops the animation.
            if (hasWindowFocus)
                if (AppConfig.uiBusyState == 0)
                    startAnimation();
                else
                {
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (AppConfig.uiBusyState == 0 && hasWindowFocus())
                                startAnimation();
                        }
                    }, 50L);
                }
            else
                stopAnimation();
        }
    }
}
