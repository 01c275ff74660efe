package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A frame that wraps one child (the child is laid out at its own size, at the top left). */
public class QBWrapperLayout extends QBFrameLayout {
    public QBWrapperLayout(Context context) {
        super(context);
    }
}
