package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.View;

/** Gives a {@link QBTabHost} the view of each tab and hears its page changes. */
public interface TabPageListener {
    View getTabView(int position);

    /** The page at position is shown; previous is the page shown before, or -1 for the first one. */
    void onPageSelected(int position, int previous);

    /** offset: pixels the page at position is scrolled off. */
    void onPageScrolled(int position, int offset);

    void onPageScrollStateChanged(int state);
}
