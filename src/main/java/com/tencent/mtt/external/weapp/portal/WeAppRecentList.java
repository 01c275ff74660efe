/*
 * Horizontal, snapping scroll strip that rebuilds one tile per recent app, at most 20, each time
 * setApps is called.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.WeAppBean;
import com.tencent.mtt.uifw2.base.ui.widget.HorizontalScrollContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeAppRecentList extends HorizontalScrollContainer {

    private CopyOnWriteArrayList<WeAppBean> items = new CopyOnWriteArrayList<>();

    public WeAppRecentList(Context context) {
        super(context);

        setScrollStyle((byte) 0);

        setHorizontalFadingEdgeEnabled(true);
        setScrollEnabled(true);
        setSnapEnabled(true);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * items must not be null, as addAll would throw; the adapter only binds a non-empty recent
     * list. Old tiles are dropped on every call, and 25 apps, for example, are all copied but only
     * the first 20 get tiles.
     */
    public void setApps(List<WeAppBean> items) {
        this.items.clear();
        this.items.addAll(items);
        removeAllViews();

        // show at most 20 recent apps
        int count = this.items.size();
        if (count > 20) {
            count = 20;
        }

        for (int i = 0; i < count; i++) {
            WeAppRecentItemBase.WeAppRecentItemView entry = new WeAppRecentItemBase.WeAppRecentItemView(getContext());
            entry.bind(this.items.get(i));
            // Each tile is 80dp wide with a 20dp left margin, so it takes 100dp of strip width.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(WeAppRecentItemBase.WeAppRecentItemView.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ResourceUtils.dip2px(20);
            addView(entry, params);
        }
    }

    public final static int itemWidth = ResourceUtils.dip2px(88);
}
