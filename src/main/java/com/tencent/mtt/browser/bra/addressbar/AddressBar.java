package com.tencent.mtt.browser.bra.addressbar;

/** An address bar the search controller shows. */
public interface AddressBar {
}
