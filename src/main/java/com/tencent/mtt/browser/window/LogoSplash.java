/*
 * Covers the window manager's overlay with the app icon, centred on a white background, and
 * removes it after SHOW_MILLIS. Nothing is shown when the manager or its overlay is missing.
 */
package com.tencent.mtt.browser.window;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The app logo over the windows for a moment, while a window asked to open with it loads. */
public class LogoSplash {
    /**
     * Milliseconds, so the logo stays for one second.
     */
    static final long SHOW_MILLIS = 1000;

    public static void show() {
        BrowserWindowManager manager = BrowserWindowManager.getInstance();
        ViewGroup overlay = manager == null ? null : manager.getOverlay();
        if (overlay == null) {
            return;
        }
        final ImageView logo = new ImageView(overlay.getContext());
        logo.setImageDrawable(overlay.getContext().getApplicationInfo().loadIcon(overlay.getContext().getPackageManager()));
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setBackgroundColor(0xFFFFFFFF);
        final BrowserWindowManager owner = manager;
        owner.attachOverlayView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Posted to the main looper, so the removal runs on the UI thread; the captured owner and
        // logo remove exactly this view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.removeOverlayView(logo);
            }
        }, SHOW_MILLIS);
    }
}
