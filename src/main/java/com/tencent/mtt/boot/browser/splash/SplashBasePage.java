package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen page shown at start. startSplash builds it and answers whether it can be shown;
 * release frees what it holds once it is taken down.
 */
public abstract class SplashBasePage extends FrameLayout {

    public SplashBasePage(Context context) {
        super(context);
    }

    public abstract boolean startSplash();

    /** Whether the page may be taken down before it ends by itself. */
    public boolean isDismissable() {
        return false;
    }

    protected void release() {
        removeAllViews();
    }
}
