package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** Another name of {@link QBScrollContainer}. */
public class QBScrollView extends QBScrollContainer {
    public QBScrollView(Context context) {
        super(context);
    }

    /** The over-scroll mode (View.OVER_SCROLL_ALWAYS 0, IF_CONTENT_SCROLLS 1, NEVER 2). */
    public void setMode(byte mode) {
        setOverScrollMode(mode);
    }
}
