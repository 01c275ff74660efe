/*
 * Shows a bar with a message and an action button at the bottom of the current activity's content
 * view, and removes it after duration ms. A static field holds the bar on screen, so each show
 * first removes the one before. A timer on the main thread removes the bar later, but only if it
 * is still the current one.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;

/**
 * A message with a tappable action, shown at the bottom of the activity in front for duration ms.
 * One shows at a time.
 */
public class ActionToast {
    /**
     * Shared by all instances. It is null when no bar is on screen.
     */
    private static ActionToast current;
    /**
     * Bound to the main looper, so the timed dismissal runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String text;
    private final String action;
    private final int duration;
    private View.OnClickListener actionListener;
    private View view;

    public ActionToast(String text, String action, int duration) {
        this.text = text;
        this.action = action;
        this.duration = duration;
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void show() {
        // The previous bar goes even when no activity is available and nothing new is shown.
        dismissCurrent();
        Activity activity = FunctionWindowManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xE0333333);
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message);
        TextView button = new TextView(activity);
        button.setText(action);
        button.setTextColor(0xFF4C9AFA);
        // The listener is read here, so one set after show does not reach this bar.
        button.setOnClickListener(actionListener);
        bar.addView(button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(bar, params);
        view = bar;
        current = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later toast replaces current, so this older timer then does nothing instead of
                // removing the newer bar.
                if (current == ActionToast.this) {
                    dismissCurrent();
                }
            }
        }, duration);
    }

    public static void dismissCurrent() {
        // Removes the view only if it is still attached, then clears current in every case.
        if (current != null && current.view != null && current.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.view.getParent()).removeView(current.view);
        }
        current = null;
    }
}
