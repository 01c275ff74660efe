package com.tencent.mtt.boot.browser.splash.facade;

/** Something told about a splash page; {@link SplashActionHandler} is the kind that hears taps. */
public interface SplashListener {
}
