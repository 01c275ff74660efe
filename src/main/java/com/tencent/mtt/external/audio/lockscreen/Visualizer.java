/*
 * Touches on the content layout are routed into this frame's own onTouchEvent, so one drag handler
 * serves both views. The finger's start is kept in downX and each move shifts the content by the
 * rightward distance. Release and cancel settle the content either off screen or back at zero.
 * Every step reads the frame's width, not the content's.
 */
package com.tencent.mtt.external.audio.lockscreen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The lock screen's swipe-to-unlock surface: a horizontal drag moves the content layout with the finger; let go
 * past a third of the width, the content slides out and the unlock listener is told, otherwise it slides back.
 */
public class Visualizer extends FrameLayout {

    public interface UnlockListener {
        void onUnLockFinish();
    }

    private View contentLayout;
    private UnlockListener unlockListener;
    private float downX;

    public Visualizer(Context context) {
        super(context);
    }

    public void setContentLayout(View contentLayout) {
        this.contentLayout = contentLayout;
        // Content touches reuse the frame's drag logic. It reads getRawX, which is
        // screen-relative, so moving the content under the finger doesn't shift the reference
        // point.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }

    public void setUnlockListener(UnlockListener listener) {
        unlockListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentLayout == null) {
            return false;
        }
        // The offset is clamped at zero, so a leftward drag leaves the content in place: down at
        // 100 and move to 60 gives 0. It is computed before the switch, so on ACTION_DOWN it still
        // uses the old downX, but that case ignores it.
        float dx = Math.max(0, event.getRawX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                contentLayout.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                // This is the unlock threshold. With a width of 900 it is 300, so letting go at dx
                // 301 slides out and 300 slides back.
                if (dx > getWidth() / 3f) {
                    contentLayout.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the animation ends, so one set or cleared
                            // during those 200 ms is the one used.
                            if (unlockListener != null) unlockListener.onUnLockFinish();
                        }
                    }).start();
                } else {
                    contentLayout.animate().translationX(0).setDuration(200).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back at once, with no animation and no unlock.
                contentLayout.setTranslationX(0);
                return true;
            default:
                return false;
        }
    }
}
