package com.tencent.mtt.browser.multiwindow.facade;

/** Told when the browser's window host (the main activity) is resumed, paused or stopped. */
public interface MultiWindowListener {
    void onResumed();

    void onPaused();

    void onStopped();
}
