/*
 * A row of tab views inside a horizontal scroller with no scroll bar, framed by this layout;
 * callers add tabs to the row and switch scrolling on or off.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/** The strip of tabs of a {@link QBTabHost}: a row of tab views that scrolls sideways when enabled. */
public class QBPageTab extends QBFrameLayout {
    private final LinearLayout tabContainer;
    private boolean tabScrollEnabled;

    public QBPageTab(Context context) {
        super(context);
        // While scrolling is off, both overrides return false, so the scroller neither intercepts
        // nor consumes touches and taps still reach the tab views.
        HorizontalScrollView scroller = new HorizontalScrollView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return tabScrollEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return tabScrollEnabled && super.onTouchEvent(ev);
            }
        };
        scroller.setHorizontalScrollBarEnabled(false);
        // When the tabs are narrower than the strip, the row is stretched to the strip's full
        // width.
        scroller.setFillViewport(true);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its tabs in width and fills the strip's height.
        scroller.addView(tabContainer, new LayoutParams(-2, -1));
        addView(scroller, new LayoutParams(-1, -1));
    }

    /** The row that holds the tab views. */
    public LinearLayout getTabContainer() {
        return tabContainer;
    }

    public void setTabScrollEnabled(boolean enabled) {
        tabScrollEnabled = enabled;
    }
}
