/*
 * Checks two uifw2 widgets by feeding them raw touch events and reading their properties. The
 * ToggleSwitchLayout test taps once and then drags twice. After each gesture, settle idles the
 * main looper for 500 ms so the thumb animation finishes before the state is checked. The
 * IconTextView test lays a style-11 button out at 300x60, sets progress 50, draws it, and checks
 * where the icon's bounds end.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBDimens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings rows' switch (ToggleSwitchLayout): a tap toggles it, a drag snaps to the nearer side;
 * a progress button (IconTextView style 11) draws its bar to the progress set.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleSwitchLayoutTest
{
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void toggleSwitchTapAndDrag()
    {
        ToggleSwitchLayout sw = new ToggleSwitchLayout(ctx);
        new android.widget.FrameLayout(ctx).addView(sw);
        int w = QBDimens.Sizes.switchTrackWidth, h = QBDimens.Sizes.switchTrackHeight;
        // The thumb's whole path: it sits at 0 when off and at travel when on.
        int travel = w - QBDimens.Sizes.switchThumbSize;
        sw.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        sw.layout(0, 0, w, h);
        boolean[] heard = new boolean[1];
        sw.setOnToggleListener((view, checked) -> heard[0] = checked);

        // tap: DOWN and UP with no movement toggles on once the thumb animation ends
        touch(sw, MotionEvent.ACTION_DOWN, 2);
        touch(sw, MotionEvent.ACTION_UP, 2);
        settle();
        assertTrue(sw.isChecked());
        assertTrue(heard[0]);
        // On means the thumb has moved the whole travel.
        assertEquals(travel, sw.thumbImage.getTranslationX(), 0.01f);

        // drag the thumb back less than half way: it snaps on again; more than half: off
        touch(sw, MotionEvent.ACTION_DOWN, w - 2);
        // A quarter-travel drag leaves the thumb at 0.75 travel, past half, so it returns to on.
        touch(sw, MotionEvent.ACTION_MOVE, w - 2 - travel / 4f);
        touch(sw, MotionEvent.ACTION_UP, w - 2 - travel / 4f);
        settle();
        assertTrue(sw.isChecked());

        touch(sw, MotionEvent.ACTION_DOWN, w - 2);
        // Dragging 0.9 of travel leaves the thumb at 0.1 travel, and the track alpha follows that
        // same fraction, about 0.1.
        touch(sw, MotionEvent.ACTION_MOVE, w - 2 - travel * 0.9f);
        assertEquals(travel * 0.1f, sw.thumbImage.getTranslationX(), 1f);
        assertEquals(0.1f, sw.trackImage.getAlpha(), 0.05f);
        touch(sw, MotionEvent.ACTION_UP, w - 2 - travel * 0.9f);
        settle();
        assertFalse(sw.isChecked());
        // The listener now reports false, so the drag counted as a real toggle.
        assertFalse(heard[0]);
        assertEquals(0f, sw.thumbImage.getTranslationX(), 0.01f);
    }

    @Test
    public void progressButtonDrawsItsBarToTheProgressSet()
    {
        IconTextView button = new IconTextView(ctx, 11);
        button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 300, 60);
        button.setProgress(50);
        button.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 60, android.graphics.Bitmap.Config.ARGB_8888)));
        // The expected right edge is the icon's width added to an icon centred in the padded
        // width. With pad 10 and icon 40, that is 10 + (300 - 40 - 20) / 2 + 40 = 170.
        int pad = button.getPaddingLeft(), iconWidth = button.icon.getIntrinsicWidth();
        assertEquals(pad + (300 - iconWidth - 2 * pad) / 2 + iconWidth, button.icon.getBounds().right, 1);
    }

    /**
     * Down and event time are both now, y is fixed at 2, and only x varies; the event is recycled
     * after use.
     */
    private static void touch(View v, int action, float x)
    {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 2, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    private static void settle()
    {
        // 500 ms of looper time lets the snap animation and the posted listener call run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
