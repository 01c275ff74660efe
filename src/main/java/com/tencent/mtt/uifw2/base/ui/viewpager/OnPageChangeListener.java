package com.tencent.mtt.uifw2.base.ui.viewpager;

/**
 * The pager's page listener with the page forms of a {@link TabViewPager} too: the page shown with the one shown
 * before, and the pixels a page is scrolled off. Every method is optional.
 */
public interface OnPageChangeListener extends QBViewPager.OnPageChangeListener {
    /** The page at position is shown; previous is the page shown before, or -1 for the first one. */
    default void onPageSelected(int position, int previous) {
    }

    default void onPageScrolled(int position, int offsetPixels) {
    }

    default void onPageSizeChanged(int width, int height) {
    }

    default void onPageDismissed(int position) {
    }
}
