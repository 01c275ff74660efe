/*
 * Routes framework requests from other modules into the window layer: loading a URL, leaving the
 * app, toggling the menu and a delayed back. doLoad tries its handlers in a fixed order and stops
 * at the first that takes the URL. Exit and the delayed back reach the main activity or the
 * current window through the FunctionWindowManager and BrowserWindowManager singletons.
 */
package com.tencent.mtt.browser.window;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.QBUrlUtils;
import com.tencent.mtt.browser.menu.BrowserMenu;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;
import com.tencent.mtt.businesscenter.facade.IQBUrlProcessExtension;
import com.tencent.mtt.businesscenter.facade.IUrlDispatherExtension;

/**
 * Opens a URL: a function/... URL as a function window, else in a window when a page extension
 * serves it or it is an http(s) URL (a web page), else through the qb:// URL processors and then the URL dispatcher extensions whose
 * filters match it.
 */
@ServiceImpl(service = IFrameworkDelegate.class, createMethod = CreateMethod.GET)
public class BrowserFrameworkDelegate implements IFrameworkDelegate {
    private static final BrowserFrameworkDelegate INSTANCE = new BrowserFrameworkDelegate();

    public static BrowserFrameworkDelegate getInstance() {
        return INSTANCE;
    }

    @Override
    public void doLoad(UrlRequest request) {
        // A null request or an empty URL is dropped silently, and no handler is asked.
        if (request == null || TextUtils.isEmpty(request.url)) {
            return;
        }
        String key = request.url.toLowerCase().trim();
        if (key.startsWith("function/")) {
            FunctionWindowManager.getInstance().openWindow(request);
            return;
        }
        // Any extension matching the key, or a web URL, sends the whole request to the window
        // manager, which picks the kind of window.
        if (AppManifest.getInstance().queryExtensions(IQBUrlPageExtension.class, key).length > 0 || QBUrlUtils.isWebUrl(key)) {
            BrowserWindowManager.getInstance().openByType(request);
            return;
        }
        if (key.startsWith("qb://")) {
            // Extras are wrapped in an Intent only when present; otherwise processors receive a
            // null Intent.
            Intent intent = request.extras == null ? null : new Intent().putExtras(request.extras);
            for (IQBUrlProcessExtension processor : AppManifest.getInstance().queryExtensions(IQBUrlProcessExtension.class, key.substring(5))) {
                if (Boolean.TRUE.equals(processor.processUrl(request.url, intent))) {
                    return;
                }
            }
        }
        for (IUrlDispatherExtension dispatcher : AppManifest.getInstance().queryExtensions(IUrlDispatherExtension.class, key)) {
            if (dispatcher.handleUrl(request.url, request.active, request.extras)) {
                return;
            }
        }
    }

    @Override
    public void doExitAppManually() {
        // Null before the main activity is registered, and the exit request is then ignored.
        MainActivity main = FunctionWindowManager.getInstance().getMainActivity();
        if (main != null) {
            main.finish();
        }
    }

    /** This host shows no bottom toolbar under its windows, so there is nothing to show or hide. */
    @Override
    public void setToolbarVisibility(int visibility) {
    }

    @Override
    public void showMenu(boolean animated) {
        if (BrowserMenu.isShowing()) {
            BrowserMenu.getInstance().hide(animated);
        } else {
            BrowserMenu.getInstance().show(animated);
        }
    }

    @Override
    public void handleMttMessage(int what, int arg1, int arg2, Object obj, long delay) {
        // Only message code 5 is acted on; arg1, arg2 and obj are ignored.
        if (what == 5) {
            Runnable back = new Runnable() {
                @Override
                public void run() {
                    // The current window is read when the runnable fires, not when it is posted,
                    // so a window switched to during the delay is the one that goes back.
                    BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();
                    if (page != null) {
                        page.back(true);
                    }
                }
            };
            // A negative delay is clamped to 0, and the main looper runs the back on the UI thread
            // whatever thread called.
            new Handler(Looper.getMainLooper()).postDelayed(back, Math.max(0, delay));
        }
    }
}
