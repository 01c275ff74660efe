package com.tencent.mtt;

import android.content.Context;
import android.widget.FrameLayout;

/** The root view of the browser host: the page frame and the views laid over it. */
public class OverlayContainer extends FrameLayout {
    public OverlayContainer(Context context) {
        super(context);
    }
}
