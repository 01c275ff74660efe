package com.tencent.mtt.browser.window;

/** Told when windows are added, removed or brought to front. */
public interface WindowEventListener {
    void onPageAdded(BrowserPage2 page, boolean isNewPage);

    void onPageRemoved(BrowserPage2 page);

    void onPageActivated(BrowserPage2 page);
}
