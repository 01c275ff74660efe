package com.tencent.mtt.browser.bra.addressbar;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of an address bar. */
public class AddressBarView extends FrameLayout implements AddressBar {
    public AddressBarView(Context context) {
        super(context);
    }
}
