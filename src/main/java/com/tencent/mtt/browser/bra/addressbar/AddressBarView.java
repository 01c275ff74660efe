package com.tencent.mtt.browser.bra.addressbar;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.window.BrowserPage;

/** The view of an address bar. */
public class AddressBarView extends FrameLayout implements AddressBar {
    public AddressBarView(Context context) {
        super(context);
    }

    /** The windows show this page (null: none). */
    public void onPageShown(BrowserPage page) {
    }
}
