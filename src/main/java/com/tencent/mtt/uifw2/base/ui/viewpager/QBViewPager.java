package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.view.MotionEvent;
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
        if (!isTouchEvent || getAdapter() == null || isFakeDragging() || scrollState != SCROLL_STATE_IDLE
                || turnedThisGesture) {
            return false;
        }
        int target = getCurrentItem();
        if (scrollX + deltaX < 0) {
            target--;
        } else if (scrollX + deltaX > scrollRangeX) {
            target++;
        }
        if (target != getCurrentItem() && target >= 0 && target < getAdapter().getCount()) {
            turnedThisGesture = true;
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

    private boolean turnedThisGesture;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            turnedThisGesture = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private OnPageChangeListener pageListener;

    /** The kit draws no page transform of its own: false drops any transformer set, so pages slide flat. */
    public void enableDefaultPageTransformer(boolean enable) {
        if (!enable) {
            setPageTransformer(false, null);
        }
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    public int getPageCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    /** The adapter's object of the current page (what instantiateItem returned for it). */
    public Object getCurrentItemView() {
        return getAdapter() instanceof QBPagerAdapter ? ((QBPagerAdapter) getAdapter()).getPrimaryItem() : null;
    }

    /** A kit listener set here also hears the selection as onPageSelectedState and the scroll state with the current page. */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageListener = listener instanceof OnPageChangeListener ? (OnPageChangeListener) listener : null;
    }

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

        default void onPageSelectedState(int position) {
        }
    }

    {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(getCurrentItem(), state);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelectedState(position);
                }
            }
        });
    }
}
