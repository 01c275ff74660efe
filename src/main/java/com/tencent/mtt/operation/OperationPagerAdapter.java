/*
 * Supplies the operation panel's tab host with one page and one tab per InfoSection. Pages are
 * PageView instances created on demand in instantiateItem and kept in viewCache by position.
 * destroyItem only detaches a page, so a later instantiateItem re-adds the same instance.
 * onPageSelected records currentPosition and hands the cached page its section.
 * getSelectedPageText and getSelectedTabTitle then read that state for the share action in
 * OperationUrlProcessor.
 */
package com.tencent.mtt.operation;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.operation.facade.InfoSection;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBPagerAdapter;
import com.tencent.mtt.uifw2.base.ui.viewpager.TabPageListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

import java.util.List;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

public class OperationPagerAdapter extends QBPagerAdapter implements TabPageListener {

    List<InfoSection> items;
    QBLinearLayout tabViews[];
    /**
     * Stays 0 until the first onPageSelected call, so getSelectedPageText() and getSelectedTabTitle() refer to the first tab until
     * then.
     */
    int currentPosition = 0;
    /**
     * Entries are never evicted: a page built once stays cached, keyed by position, for the
     * adapter's lifetime.
     */
    SparseArray<PageView> viewCache;

    private Context context;
    public OperationPagerAdapter(Context context, List<InfoSection> items) {
        this.context = context;
        this.items = items;
        tabViews = new QBLinearLayout[items.size()];
        viewCache = new SparseArray<>(items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void onPageScrolled(int position, int offset) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in viewCache, so only its attachment to the pager ends here.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Out-of-range positions yield null and create no page.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        PageView pageView = viewCache.get(position);
        if (pageView == null) {
            pageView = new PageView(container.getContext());
            viewCache.put(position, pageView);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is the match the
        // pager needs.
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position, int previous) {
        currentPosition = position;
        // A page is given its section only when its tab is selected. If the page has not been
        // instantiated yet, only currentPosition changes.
        PageView pageView = viewCache.get(position);
        if (pageView != null) {
            pageView.showSection(items.get(position));
        }
    }

    @Override
    public View getTabView(int position) {
        QBLinearLayout layout = null;
        if (position >= 0 && position < items.size()) {
            layout = new QBLinearLayout(context);
            // Each tab has a fixed width taken from a dimension resource and the full height of
            // the tab strip.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon81), LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(layoutParams);

            QBImageTextView titleView = new QBImageTextView(context);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            titleView.setLabel(items.get(position).title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColorIds(ToolbarResIds.toolbarIcon01);
            layout.addView(titleView);

            // The tab layout is kept by position; out-of-range positions return null and store
            // nothing.
            tabViews[position] = layout;
        }
        return layout;
    }

    public String getSelectedPageText() {
        // Returns an empty string when the page at the selected position was never instantiated.
        PageView pageView = viewCache.get(currentPosition);
        if (pageView != null) {
            return pageView.getContentText();
        }
        return "";
    }

    public String getSelectedTabTitle() {
        // currentPosition must index into items: with an empty list this get throws, and the null
        // check only covers a null element.
        InfoSection section = items.get(currentPosition);
        if (section != null) {
            return section.title;
        }
        return "";
    }
}
