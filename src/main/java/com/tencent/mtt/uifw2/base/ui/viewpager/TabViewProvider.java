package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.View;

/** Gives a {@link TabViewPager} the view of each tab, and hears which tab is selected. */
public interface TabViewProvider {
    View createTabView(int position);

    /** The tab shown first. */
    int getPosition();

    void onTabSelected(int position);
}
