package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen page shown at start. startSplash builds it and answers whether it can be shown;
 * release frees what it holds once it is taken down. Pages name these loadSplash, isInteractive
 * and recycle too; onPageShow is told once the page is on screen.
 */
public abstract class SplashBasePage extends FrameLayout {

    public SplashBasePage(Context context) {
        super(context);
    }

    /** A page that built its content already (in its constructor) starts as it is. */
    public boolean startSplash() {
        return getChildCount() > 0 || loadSplash();
    }

    /** Builds the content; true when it can be shown. */
    public boolean loadSplash() {
        return false;
    }

    /** Whether the page may be taken down before it ends by itself. */
    public boolean isDismissable() {
        return isInteractive();
    }

    public boolean isInteractive() {
        return false;
    }

    protected void release() {
        recycle();
    }

    protected void recycle() {
        removeAllViews();
    }

    public void onPageShow() {
    }
}
