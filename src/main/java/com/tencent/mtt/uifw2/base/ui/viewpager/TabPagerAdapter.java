package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.View;

/**
 * A pager adapter that also gives the tab of each page and the page shown first; a {@link TabViewPager} given it
 * as its adapter takes it as its tab provider.
 */
public abstract class TabPagerAdapter extends QBPagerAdapter implements TabViewProvider {
    public abstract int getCurrentPosition();

    public abstract View getTabView(int index);

    @Override
    public View createTabView(int position) {
        return getTabView(position);
    }

    @Override
    public int getPosition() {
        return getCurrentPosition();
    }

    @Override
    public void onTabSelected(int position) {
    }
}
