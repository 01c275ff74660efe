/*
 * Builds each bubble on the main thread over the activity that FunctionWindowManager reports as
 * current, added as an extra content view. showBubble only posts to the main-looper handler, and
 * show closes any bubble still up, builds the new one, records it with its listener and schedules
 * its timed close. The shared state is bubble and bubbleListener: show sets them, and dismiss
 * clears them before removing the view and telling the listener.
 */
package com.tencent.mtt.base.notification;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.notification.facade.IMessageBubbleListener;
import com.tencent.mtt.base.notification.facade.IMessageBubbleService;
import com.tencent.mtt.base.notification.facade.MessageBubbleInfo;

/**
 * Shows one bubble at a time at the bottom of the activity in front, for {@link #SHOW_TIME} ms: a
 * tap on a clickable bubble tells the listener and closes it; a new bubble replaces the old one.
 * Each bubble that showed is dismissed exactly once. Without an activity nothing shows.
 */
@ServiceImpl(service = IMessageBubbleService.class, createMethod = CreateMethod.GET)
public class MessageBubbleService implements IMessageBubbleService {
    static final long SHOW_TIME = 4000;
    private static final MessageBubbleService INSTANCE = new MessageBubbleService();

    /**
     * Bound to the main looper, so showBubble may be called from any thread while show, the tap
     * handler and the timer all run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bubble;
    private IMessageBubbleListener bubbleListener;

    public static MessageBubbleService getInstance() {
        return INSTANCE;
    }

    @Override
    public void showBubble(final MessageBubbleInfo info, final IMessageBubbleListener listener) {
        // Posting runs show on a later pass of the loop, even when the caller is already on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(info, listener);
            }
        });
    }

    private void show(MessageBubbleInfo info, final IMessageBubbleListener listener) {
        Activity activity = FunctionWindowManager.getInstance().getCurrentActivity();
        // With no current activity or no info, the request is dropped and the listener gets no
        // call at all.
        if (activity == null || info == null) {
            return;
        }
        // Closing the old bubble first means its listener gets onDismiss before the new listener
        // gets onShow.
        dismiss();
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xE0303030);
        int pad = dp(activity, 12);
        view.setPadding(pad, pad, pad, pad);
        view.addView(text(activity, info.title, 15));
        view.addView(text(activity, info.content, 13));
        if (info.clickable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                    dismiss();
                }
            });
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The sides and top use the 12 dp padding and the bottom uses 64 dp, so at density 2 that
        // is 24 px and 128 px.
        lp.setMargins(pad, pad, pad, dp(activity, 64));
        activity.addContentView(view, lp);
        bubble = view;
        bubbleListener = listener;
        if (listener != null) {
            listener.onShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If bubble A is replaced by B, A's timer finds bubble == B and does nothing, so B
                // keeps its full time; a bubble already closed by a tap is skipped the same way.
                if (bubble == view) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }

    private void dismiss() {
        View view = bubble;
        IMessageBubbleListener listener = bubbleListener;
        // The fields are cleared before the removal and the callback, so any later call finds null
        // and returns early.
        bubble = null;
        bubbleListener = null;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private static TextView text(Activity activity, String s, int sp) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private static int dp(Activity activity, int dp) {
        // The result is truncated: 12 dp at density 2.625 is 31.5 and becomes 31 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }
}
