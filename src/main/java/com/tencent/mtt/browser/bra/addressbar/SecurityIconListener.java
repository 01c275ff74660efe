package com.tencent.mtt.browser.bra.addressbar;

/** The address bar's security icon, told the level to show for the current page. */
public interface SecurityIconListener {
    void onSecurityIconChanged(int level);
}
