package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.Gravity;

/** A label badge: its text centred on a background drawable of a least size. */
public class QBBadgeView extends QBTextView {
    /** style: the kind of badge (callers ask for 2, the count label, the only kind there is). */
    public QBBadgeView(Context context, int style) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** Least width and height, in pixels (a longer text widens it). */
    public void setBadgeSize(int width, int height) {
        setMinWidth(width);
        setMinimumWidth(width);
        setMinHeight(height);
        setMinimumHeight(height);
    }

    /** Space left and right of the text, in pixels. */
    public void setBadgePadding(int padding) {
        setPadding(padding, 0, padding, 0);
    }
}
