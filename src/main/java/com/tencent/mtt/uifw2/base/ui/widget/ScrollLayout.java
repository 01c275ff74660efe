/*
 * Keeps the added views in one inner LinearLayout wrapped in a HorizontalScrollView or ScrollView
 * that fills the frame. addView and removeAllViews act on that list, not on the frame.
 * setScrollMode detaches the list, drops the old scroller, sets the orientation and wraps the list
 * in a new scroller.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling row (scroll mode 0) or column (1) of the views added to it.
 */
public class ScrollLayout extends FrameLayout {
    private final LinearLayout items;
    private FrameLayout scroller;

    public ScrollLayout(Context context) {
        super(context);
        items = new LinearLayout(context);
        setScrollMode((byte) 0);
    }

    /**
     * Any mode other than 0 gives the vertical column.
     */
    public void setScrollMode(byte mode) {
        if (scroller != null) {
            // The list must be removed from the old scroller first, because a view can have only
            // one parent.
            scroller.removeView(items);
            super.removeView(scroller);
        }
        items.setOrientation(mode == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller = mode == 0 ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(items);
        // super.addView skips the override below, which would otherwise put the scroller inside
        // its own list.
        super.addView(scroller, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        items.addView(child, index, params);
    }

    @Override
    public void removeAllViews() {
        items.removeAllViews();
    }
}
