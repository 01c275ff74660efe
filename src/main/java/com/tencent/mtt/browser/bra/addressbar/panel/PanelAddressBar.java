package com.tencent.mtt.browser.bra.addressbar.panel;

import com.tencent.mtt.browser.bra.addressbar.AddressBar;

/** An address bar with a window switcher. */
public interface PanelAddressBar extends AddressBar {
    WindowSwitcher getWindowSwitcher();
}
