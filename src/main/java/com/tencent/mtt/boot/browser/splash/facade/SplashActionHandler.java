package com.tencent.mtt.boot.browser.splash.facade;

/** Told when the user closes a splash page or taps its content. */
public interface SplashActionHandler extends SplashListener {
    void onSplashClosed();

    void onSplashClicked();
}
