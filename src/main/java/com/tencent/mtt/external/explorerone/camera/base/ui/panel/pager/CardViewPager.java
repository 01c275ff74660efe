/*
 * A view pager that sizes each page to a fixed width centred on screen, leaves the neighbouring
 * pages visible in the side padding, and can block all touch handling through a scroll flag.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBViewPager;

public class CardViewPager extends QBViewPager {

    private int pageWidth;
    private int pageGap;

    private boolean scrollEnabled = true;

    public CardViewPager(Context context) {
        super(context);
        setClipToPadding(false);
        enableDefaultPageTransformer(false);
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageSpacing(int pageWidth, int pageGap) {
        this.pageWidth = pageWidth;
        this.pageGap = pageGap;

        // Example: with a 1000 px screen, pageWidth 878 and pageGap 28, pageMargin is (1000 - 878
        // - 56) / 2 = 33 and the side padding is 61, so 61 + 878 + 61 fill the width.
        int pageMargin = (ViewUtils.fromScreenWidth(1.0f) - this.pageWidth - this.pageGap * 2) / 2;
        setPageMargin(pageMargin);

        int sidePadding = pageMargin + this.pageGap;

        setPadding(sidePadding, 0, sidePadding, 0);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager intercepts every event and onTouchEvent consumes it, so neither
        // swipes nor taps reach the cards.
        if (!scrollEnabled) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return true;
        }

        return super.onTouchEvent(ev);
    }
}
