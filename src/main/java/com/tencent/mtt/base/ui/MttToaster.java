package com.tencent.mtt.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mtt.ContextHolder;

/**
 * Shows a toast from any thread. A duration of Toast.LENGTH_SHORT (0) is short; any other value
 * (LENGTH_LONG, or milliseconds such as 3000) is long.
 */
public class MttToaster {

    public static void show(int textRes, int duration) {
        show(ContextHolder.getAppContext().getString(textRes), duration);
    }

    public static void show(final CharSequence text, int duration) {
        final int length = duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getAppContext(), text, length).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
