package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;

/** The kit's pager of views. */
public class QBViewPager extends ViewPager {

    public QBViewPager(Context context) {
        super(context);
    }

    /**
     * A web page inside a page of this pager was dragged past its left or right edge (arguments
     * of View#overScrollBy): the pager turns to the previous or next page. Only a drag turns it,
     * once per gesture. True when the page was turned.
     */
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!isTouchEvent || getAdapter() == null || isFakeDragging() || scrollState != SCROLL_STATE_IDLE) {
            return false;
        }
        int target = getCurrentItem();
        if (scrollX + deltaX < 0) {
            target--;
        } else if (scrollX + deltaX > scrollRangeX) {
            target++;
        }
        if (target != getCurrentItem() && target >= 0 && target < getAdapter().getCount()) {
            setCurrentItem(target, true);
            return true;
        }
        return false;
    }

    /** Gives the views of the tabs of this pager's pages. */
    protected TabViewProvider tabViewProvider;

    public void setTabViewProvider(TabViewProvider provider) {
        tabViewProvider = provider;
    }

    private int scrollState = SCROLL_STATE_IDLE;

    /** The pager's page listener as the kit's pages implement it; the scroll state also comes with the current page. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
        @Override
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        default void onPageSelected(int position) {
        }

        @Override
        default void onPageScrollStateChanged(int state) {
        }

        default void onPageScrollStateChanged(int position, int state) {
        }
    }

    {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }
}
