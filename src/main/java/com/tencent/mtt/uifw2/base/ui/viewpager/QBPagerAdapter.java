package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/** The kit's adapter of the pages of a {@link QBViewPager} or {@link QBTabHost}. */
public abstract class QBPagerAdapter extends PagerAdapter {

    private Object primaryItem;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = object;
    }

    /** The object {@link #instantiateItem} gave for the pager's current page (null before the first layout). */
    public Object getPrimaryItem() {
        return primaryItem;
    }
}
