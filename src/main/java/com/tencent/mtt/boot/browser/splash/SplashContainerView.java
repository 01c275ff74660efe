/*
 * Subclasses call initSkipButton once SplashConfig.splashData is set, since it reads showSeconds.
 * They then call showSkipButton and startCountDown. A main-thread handler runs tick each second:
 * it lowers the count, refreshes the label, and at zero asks the shared controller to dismiss the
 * page. pause and resume take the pending tick off and put it back without resetting the count.
 * release stops the count for good.
 */
package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash page with a skip button that counts the seconds down; at zero, or on a tap of the
 * button, the splash is dismissed.
 */
public abstract class SplashContainerView extends SplashBasePage {
    /**
     * Bound to the main looper, so ticks run on the thread that may touch the button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipButton;
    private int secondsLeft;
    /**
     * True from startCountDown until the count ends or release runs. It stops a second tick chain
     * from being posted, and resume reads it.
     */
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: showSeconds 5 shows 5, the fourth tick shows 1, and the fifth tick reaches
            // 0 and dismisses, about five seconds after the start.
            secondsLeft--;
            if (secondsLeft <= 0) {
                counting = false;
                SplashManager.getInstance().getSplashController().dismissSplash();
                return;
            }
            updateSkipText();
            handler.postDelayed(this, 1000);
        }
    };

    public SplashContainerView(Context context) {
        super(context);
    }

    /** Data that can be shown: present, with a duration, and not past its end time. */
    protected boolean checkSplashData(SplashConfig.SplashData data) {
        // An endTime of 0 means no end.
        return data != null && data.showSeconds > 0
                && (data.endTime == 0 || System.currentTimeMillis() < data.endTime);
    }

    protected void initSkipButton() {
        // Throws if splashData is null, so checkSplashData should pass first.
        secondsLeft = SplashConfig.splashData.showSeconds;
        skipButton = new TextView(getContext());
        skipButton.setTextColor(Color.WHITE);
        skipButton.setBackgroundColor(0x66000000);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setContentDescription(SplashConfig.skipHint);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashManager.getInstance().getSplashController().dismissSplash();
            }
        });
        updateSkipText();
    }

    protected void showSkipButton() {
        // A control of type 0 keeps the button off screen. The countdown still runs if it is
        // started.
        if (SplashConfig.buttonCtl != null && SplashConfig.buttonCtl.type == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (72 * density), (int) (32 * density),
                Gravity.TOP | Gravity.RIGHT);
        params.topMargin = params.rightMargin = (int) (16 * density);
        addView(skipButton, params);
    }

    protected void startCountDown() {
        if (!counting) {
            counting = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void pause() {
        // Leaves counting set, so resume posts again and the count goes on from secondsLeft, with
        // a full second before the next step.
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (counting) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void release() {
        // Cleared first, so a later resume posts nothing.
        counting = false;
        handler.removeCallbacks(tick);
        super.release();
    }

    private void updateSkipText() {
        skipButton.setText(SplashConfig.skipText + " " + secondsLeft);
    }
}
