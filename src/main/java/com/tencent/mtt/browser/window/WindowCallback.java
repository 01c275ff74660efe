package com.tencent.mtt.browser.window;

/** The page listener a window manager keeps. */
public interface WindowCallback {
}
