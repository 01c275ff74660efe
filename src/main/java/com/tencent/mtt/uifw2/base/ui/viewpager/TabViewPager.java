/*
 * Puts a tab strip above the pages of a QBViewPager and builds one tab per adapter page from the
 * tab provider. The selected page is held in one field, and select is the only place that changes
 * it: page-change callbacks, setAdapter and setCurrentTab all go through select. select then
 * restyles the tabs, tells the provider and tells the outer listener the page shown before.
 * markTabs pairs each tab with its page by the tag set in buildTabs, and it records the selected
 * tab so the strip can draw the indicator under it. Style setters are stored in fields and applied
 * again by markTabs, or by buildTabs for margins.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.base.resource.ResourceUtils;

/**
 * A {@link QBViewPager} with a strip of tabs on top of its pages. The tab views come from the
 * {@link TabViewProvider}; a tap on a tab turns to its page, and the tab of the page shown is marked selected, drawn
 * in the selected text colour and underlined by the indicator. Page changes are told to the
 * {@link OnPageChangeListener} with the page shown before.
 */
public class TabViewPager extends QBViewPager {
    /** The strip, laid out by the pager above its pages. */
    @ViewPager.DecorView
    static class Strip extends QBPageTab {
        /**
         * Holds the indicator colour. setTabTextColorIds sets it from the selected text colour.
         */
        final Paint indicatorPaint = new Paint();
        /**
         * With 0 or less, no indicator is drawn.
         */
        int indicatorHeight;
        /**
         * The tab under which the indicator is drawn. markTabs sets it, and it is null when no tab
         * matches the selected page.
         */
        View selectedTab;

        Strip(Context context) {
            super(context);
            // Clears the flag that lets a ViewGroup skip its own drawing.
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first, so the indicator lies over the tabs' lower edge.
            super.dispatchDraw(canvas);
            if (selectedTab != null && indicatorHeight > 0) {
                // A tab's left edge is relative to the tab container, so the container's own left
                // is added. With the container at 10 and the tab at 120, the bar starts at 130.
                int left = getTabContainer().getLeft() + selectedTab.getLeft();
                // The bar spans the tab's width and the bottom indicatorHeight pixels of the
                // strip. A strip 48 high with an indicator of 4 fills y 44 to 48.
                canvas.drawRect(left, getHeight() - indicatorHeight, left + selectedTab.getWidth(), getHeight(), indicatorPaint);
            }
        }
    }

    private final Strip strip;
    /**
     * This package's listener, not the pager's own. It gets pixel offsets and, on selection, the
     * page shown before.
     */
    private com.tencent.mtt.uifw2.base.ui.viewpager.OnPageChangeListener pageListener;
    /**
     * -1 until the first select, so the first selection reports -1 as the page shown before.
     */
    private int selected = -1;
    private int tabMargin;
    private int textColorId;
    private int selectedTextColorId;
    private float textSizePx;

    public TabViewPager(Context context) {
        super(context);
        strip = new Strip(context);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The strip is a decor view, so TOP gravity places it above the pages rather than over
        // them.
        lp.gravity = Gravity.TOP;
        addView(strip, lp);
        addOnPageChangeListener(new QBViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    // Passes only the pixel offset and drops the fraction.
                    pageListener.onPageScrolled(position, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // select ignores a position already selected, so a change that setCurrentTab also
                // reports reaches the listener once.
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(com.tencent.mtt.uifw2.base.ui.viewpager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** The row that holds the tab views. */
    public LinearLayout getTabContainer() {
        return strip.getTabContainer();
    }

    @Override
    public void setTabViewProvider(TabViewProvider provider) {
        // Tabs are rebuilt at once. With no adapter yet, buildTabs leaves the strip empty.
        super.setTabViewProvider(provider);
        buildTabs();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is taken as provider only when none was set, so a provider set earlier wins.
        // super is called so the tabs are not built before the starting page is chosen.
        if (adapter instanceof TabViewProvider && tabViewProvider == null) {
            super.setTabViewProvider((TabViewProvider) adapter);
        }
        if (adapter != null && tabViewProvider != null) {
            int first = tabViewProvider.getPosition();
            // The provider's starting page is used only if the adapter has that page. With 3
            // pages, a position of 3 is ignored and the pager's current item stays.
            if (first >= 0 && first < adapter.getCount()) {
                setCurrentItem(first, false);
            }
        }
        buildTabs();
        // On the first adapter, selected is still -1, so this always notifies, with -1 as the page
        // shown before.
        select(getCurrentItem());
    }

    /** Rebuilds the tab views from the provider. */
    void buildTabs() {
        LinearLayout container = getTabContainer();
        // Cleared first so that repeated calls (margin change, new adapter) do not stack duplicate
        // tabs.
        container.removeAllViews();
        if (tabViewProvider == null || getAdapter() == null) {
            return;
        }
        for (int i = 0; i < getAdapter().getCount(); i++) {
            View tab = tabViewProvider.createTabView(i);
            // A page without a tab view gets no tab, so a child's index in the container can
            // differ from its page. The tag set below carries the page.
            if (tab == null) {
                continue;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            tab.setTag(position);
            // Keeps the width from the tab's own layout params, else wraps its content. The height
            // fills the strip.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    tab.getLayoutParams() != null ? tab.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = tabMargin;
            container.addView(tab, lp);
        }
        markTabs();
    }

    private void select(int position) {
        int previous = selected;
        // Skips a repeat, so listeners are not told twice about one page.
        if (position == previous) {
            return;
        }
        // Must be set before markTabs, which reads it.
        selected = position;
        markTabs();
        if (tabViewProvider != null) {
            tabViewProvider.onTabSelected(position);
        }
        if (pageListener != null) {
            pageListener.onPageSelected(position, previous);
        }
    }

    private void markTabs() {
        LinearLayout container = getTabContainer();
        // Cleared first so no reference to a removed tab remains when no tab matches.
        strip.selectedTab = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            // Compares against the Integer tag from buildTabs. Views without that tag never match.
            boolean current = Integer.valueOf(selected).equals(tab.getTag());
            tab.setSelected(current);
            if (current) {
                strip.selectedTab = tab;
            }
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                int colorId = current ? selectedTextColorId : textColorId;
                // A colour id of 0 leaves the tab's own text colour.
                if (colorId != 0) {
                    text.setTextColor(ResourceUtils.getColor(colorId));
                }
                // A size of 0 or less leaves the tab's own text size.
                if (textSizePx > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                }
            }
        }
        // Redraws the indicator under the newly selected tab.
        strip.invalidate();
    }

    /** Shows page position; its tab becomes the selected one. */
    public void setCurrentTab(int position) {
        setCurrentItem(position, false);
        // Selects again in case no page-change callback fired, for example when the page was
        // already current. The guard in select stops a double notice.
        select(getCurrentItem());
    }

    public void setTabEnabled(boolean enabled) {
        strip.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTabScrollable(boolean scrollable) {
        strip.setTabScrollEnabled(scrollable);
    }

    public void setTabHeight(int height) {
        // The strip was added with layout params in the constructor, so they are present here.
        ViewGroup.LayoutParams lp = strip.getLayoutParams();
        lp.height = height;
        strip.setLayoutParams(lp);
    }

    /** Space before and after each tab. */
    public void setTabMargin(int margin) {
        tabMargin = margin;
        // Margins are applied only when tabs are built, so the tabs are rebuilt.
        buildTabs();
    }

    /** The text colours of the tabs and of the selected tab (resource ids, 0 keeps a tab's own colour). */
    public void setTabTextColorIds(int normalColorId, int selectedColorId) {
        textColorId = normalColorId;
        selectedTextColorId = selectedColorId;
        // The indicator follows the selected text colour, with a fixed fallback when that id is 0.
        strip.indicatorPaint.setColor(selectedColorId != 0 ? ResourceUtils.getColor(selectedColorId) : 0xFF000000);
        markTabs();
    }

    public void setTabTextSize(int px) {
        textSizePx = px;
        markTabs();
    }

    public void setTabIndicatorHeight(int px) {
        strip.indicatorHeight = px;
        strip.invalidate();
    }

    /** The strip's background drawable and, when not 0, its colour. */
    public void setTabBackground(int drawableId, int colorId) {
        // A drawable wins over a colour. With both 0, the background is left unchanged.
        if (drawableId != 0) {
            strip.setBackground(ResourceUtils.getDrawable(drawableId));
        } else if (colorId != 0) {
            strip.setBackgroundColor(ResourceUtils.getColor(colorId));
        }
    }

    /** A line under the tabs. */
    public void setTabDivider(View divider) {
        // The divider keeps its own height if it has layout params, else it is 1 px. It spans the
        // strip at its bottom edge.
        ViewGroup.LayoutParams given = divider.getLayoutParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, given != null ? given.height : 1, Gravity.BOTTOM);
        strip.addView(divider, lp);
    }
}
