/*
 * setCountdown stores the length and the label; startCountdown then disables the button and runs
 * tick at once, and tick reposts itself every second through the view's handler until the count
 * reaches zero.
 */
package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The "get code" button: after a code is sent it counts down (disabled, showing the seconds left),
 * then shows its label again and tells the listener.
 */
public class VerifyCodeButton extends QBTextView {

    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownTick(int seconds);
    }

    private int seconds;
    private String label;
    private int left;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                setText(label);
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                return;
            }
            setText(left + "s");
            if (listener != null) {
                listener.onCountdownTick(left);
            }
            postDelayed(this, 1000);
        }
    };

    public VerifyCodeButton(Context context, boolean memoryCacheable) {
        super(context, memoryCacheable);
    }

    public void setCountdown(int seconds, String label) {
        this.seconds = seconds;
        this.label = label;
    }

    public void startCountdown(CountdownListener listener) {
        this.listener = listener;
        // Cancels any tick still pending, so a restart does not run two countdowns at once.
        removeCallbacks(tick);
        setEnabled(false);
        // Starting one above the length lets the immediate tick show the full count: with seconds
        // 60, left becomes 61, and the first run drops it to 60 and shows "60s".
        left = seconds + 1;
        tick.run();
    }
}
