package com.tencent.mtt.browser.bra.addressbar.panel;

import com.tencent.mtt.browser.window.BrowserPage2;

/** The multi-window switcher of a panel address bar. */
public interface WindowSwitcher {
    void onWindowOpened(boolean foreground, String url, byte windowType, BrowserPage2 page, String title);
}
