package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.support.v4.view.PagerAdapter;

/** The kit's adapter of the pages of a {@link QBViewPager} or {@link QBTabHost}. */
public abstract class QBPagerAdapter extends PagerAdapter {
}
