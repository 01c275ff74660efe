/*
 * A vertical layout: the tab strip on top, and below it a pager that takes the remaining height.
 * Tab views come from the listener and are rebuilt whenever the adapter, the listener or the tab
 * margin changes; tabs appear only once both the listener and an adapter are set. Each tab view is
 * tagged with its page index, and that tag is how the tab of the pager's current page is found and
 * marked. Page turns reach the listener through select(), which passes the previously selected
 * index along.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/**
 * Pages with a strip of tabs above them. The {@link TabPageListener} gives the tab views and hears
 * which page is shown: a tap on a tab or a swipe turns the page, and the page shown first is
 * reported as selected once the host is laid out. The selected tab view is marked selected.
 */
public class QBTabHost extends QBLinearLayout {
    private final QBPageTab tab;
    private final QBViewPager pager;
    private TabPageListener listener;
    private int tabHeight = LayoutParams.WRAP_CONTENT;
    private int tabMargin;
    /**
     * -1 means no page has been reported yet; onLayout reports the first page while it stays -1.
     */
    private int selected = -1;
    private boolean scrollBarEnabled = true;

    public QBTabHost(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tab = new QBPageTab(context);
        addView(tab, new LinearLayout.LayoutParams(-1, tabHeight));
        pager = new QBViewPager(context);
        // With height 0 and weight 1, the pager fills whatever height the strip leaves.
        addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
        pager.addOnPageChangeListener(new QBViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(QBPagerAdapter adapter) {
        pager.setAdapter(adapter);
        // The new adapter's first page is reported again on the next layout.
        selected = -1;
        buildTabs();
    }

    public void setTabPageListener(TabPageListener listener) {
        this.listener = listener;
        // The listener supplies the tab views, so the tabs are rebuilt; a null listener leaves the
        // strip empty.
        buildTabs();
    }

    public QBPageTab getTab() {
        return tab;
    }

    public void setTabEnabled(boolean enabled) {
        tab.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Whether the selected tab is shaded. */
    public void setTabScrollBarEnabled(boolean enabled) {
        scrollBarEnabled = enabled;
        markSelectedTab();
    }

    public void setTabHeight(int height) {
        tabHeight = height;
        tab.getLayoutParams().height = height;
        tab.requestLayout();
    }

    /** Space before and after each tab. */
    public void setTabMargin(int margin) {
        tabMargin = margin;
        buildTabs();
    }

    private void buildTabs() {
        ViewGroup container = tab.getTabContainer();
        container.removeAllViews();
        if (listener == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View view = listener.getTabView(i);
            // A position with no view gets no tab; the later tabs still carry their own index as
            // their tag, so marking keeps matching.
            if (view == null) {
                continue;
            }
            // Layout params a view already has are reused, but its side margins are overwritten.
            LinearLayout.LayoutParams lp = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) view.getLayoutParams() : new LinearLayout.LayoutParams(-2, -1);
            lp.leftMargin = tabMargin;
            lp.rightMargin = tabMargin;
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, true);
                }
            });
            // The tag is the only link between a tab and its page that markSelectedTab uses.
            view.setTag(position);
            container.addView(view, lp);
        }
        markSelectedTab();
    }

    private void select(int position) {
        int previous = selected;
        selected = position;
        markSelectedTab();
        if (listener != null) {
            listener.onPageSelected(position, previous);
        }
    }

    private void markSelectedTab() {
        ViewGroup container = tab.getTabContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // This compares against the pager's current item, not against selected; with current
            // item 2, only the view tagged 2 is marked.
            boolean current = Integer.valueOf(pager.getCurrentItem()).equals(view.getTag());
            view.setSelected(current);
            // With shading off, the selected tab is still marked selected, but its background is
            // cleared to 0.
            view.setBackgroundColor(current && scrollBarEnabled ? 0x20000000 : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // selected is set here, before the post, so later layouts in the meantime do not post a
        // second report.
        if (selected < 0 && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            selected = pager.getCurrentItem();
            // The report is posted so that it runs after the layout pass, with -1 as the previous
            // page.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The current item is read when the post runs, so a page turned in the
                        // meantime is the one reported.
                        listener.onPageSelected(pager.getCurrentItem(), -1);
                    }
                }
            });
        }
    }
}
