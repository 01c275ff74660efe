package com.tencent.mtt.browser.window.templayer;

import android.content.Context;

import com.tencent.mtt.browser.window.WindowParams;

/** The name some page groups use for {@link TempLayerWindow}. */
public class TempLayerHost extends TempLayerWindow {
    public TempLayerHost(Context context, WindowParams window) {
        super(context, window);
    }
}
