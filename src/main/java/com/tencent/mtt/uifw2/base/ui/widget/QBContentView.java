package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A page's content area: a frame its views are laid in. */
public class QBContentView extends QBFrameLayout {
    public QBContentView(Context context) {
        super(context);
    }
}
