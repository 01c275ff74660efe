/*
 * Flattens two app lists into typed rows for an editable recycler view, and maps each row type to
 * its view, its binding and a fixed height. setApps rebuilds the rows: an optional recent section
 * (header, horizontal strip, divider), then a header and entry rows of two apps each, then
 * notifies the view. The type codes 0 header, 1 recent strip, 2 entry row and 3 divider are shared
 * by setApps, onCreateContentView, onBindContentView and getContentItemHeight, so a new row kind
 * needs a case in each.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.browser.db.pub.WeAppBean;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeAppPortalAdapter extends EditableRecyclerAdapter {
    /**
     * Rows in display order, rebuilt only by setApps and read by index everywhere else.
     */
    private List<WeAppPortalRow> items = new LinkedList<>();

    public WeAppPortalAdapter(RecyclerViewBase recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    public EditableViewHolder onCreateContentView(ViewGroup viewGroup, int type) {
        Context context = viewGroup.getContext();
        EditableViewHolder result = null;
        switch (type) {
            // Every type setApps produces (0 to 3) has a case here, so rows it built never get a
            // null holder.
            case 0:
                result = new EditableViewHolder();
                result.contentView = new WeAppSectionView.WeAppHeaderView(context);
                break;
            case 1:
                result = new EditableViewHolder();
                result.contentView = new WeAppRecentList(context);
                break;
            case 2:
                result = new EditableViewHolder();
                result.contentView = new WeAppSectionView.WeAppEntryRow(context);
                break;
            case 3:
                result = new EditableViewHolder();
                result.contentView = new WeAppSectionView.WeAppDivider(context);
        }
        return result;
    }

    @Override
    public void onBindContentView(EditableViewHolder viewHolder, int index, int type) {
        super.onBindContentView(viewHolder, index, type);

        WeAppPortalRow item = items.get(index);
        // item.type equals the type argument, because getContentItemViewType returns the same
        // field; divider rows (type 3) carry no data and need no binding.
        switch (item.type) {
            case 0: // header
                ((WeAppSectionView.WeAppHeaderView) viewHolder.contentView).setTitle(item.title);
                break;
            case 1: // recent list
                ((WeAppRecentList) viewHolder.contentView).setApps(item.apps);
                break;
            case 2: // entry row
                ((WeAppSectionView.WeAppEntryRow) viewHolder.contentView).bind(item.left, item.right);
        }
    }

    /**
     * A null or empty apps list returns before clearing, so the rows already shown stay and
     * nothing is notified; a null or empty recent list just omits its section.
     */
    public void setApps(List<WeAppBean> apps, List<WeAppBean> recent) {
        if (apps == null || apps.size() == 0) {
            return;
        }

        items.clear();

        // recent section
        if (recent != null && recent.size() > 0) {
            // header
            WeAppPortalRow header = new WeAppPortalRow();
            header.type = 0;
            header.title = "使用过的小程序";
            items.add(header);
            // recent list
            WeAppPortalRow recentRow = new WeAppPortalRow();
            recentRow.type = 1;
            // The row holds the caller's list itself; WeAppRecentList copies it when bound.
            recentRow.apps = recent;
            items.add(recentRow);
            // divider
            WeAppPortalRow divider = new WeAppPortalRow();
            divider.type = 3;
            items.add(divider);
        }

        // main section
        // header
        WeAppPortalRow header = new WeAppPortalRow();
        header.type = 0;
        header.title = "所有小程序";
        items.add(header);
        // entry rows, two apps per row
        Iterator<WeAppBean> iterator = apps.iterator();
        // Pairs consecutive apps into rows, and an odd count leaves right null on the last row.
        // Example: five apps give (1,2), (3,4) and (5, null), so with a recent section the list
        // holds 3 + 1 + 3 = 7 rows.
        while (iterator.hasNext()) {
            WeAppPortalRow section = new WeAppPortalRow();
            section.type = 2;
            section.left = iterator.next();
            if (iterator.hasNext()) {
                section.right = iterator.next();
            }
            items.add(section);
        }

        notifyDataChanged();
    }

    @Override
    public int getContentItemViewType(int index) {
        return items.get(index).type;
    }

    /**
     * Heights come from fixed constants of the row views, not from measuring; the recent strip
     * uses WeAppRecentItemBase.itemWidth (88dp) as its height.
     */
    @Override
    public int getContentItemHeight(int index) {
        int height = 0;
        switch (items.get(index).type) {
            case 0:
                height = WeAppSectionView.WeAppHeaderView.headerHeight;
                break;
            case 1:
                height = WeAppRecentItemBase.itemWidth;
                break;
            case 2:
                height = WeAppSectionView.WeAppEntryRow.rowHeight;
                break;
            case 3:
                height = WeAppSectionView.WeAppDivider.dividerHeight;
                break;
            default:
                break;
        }
        return height;
    }

    /**
     * Which fields apply depends on type: title for 0, apps for 1, left and right for 2, none for
     * 3.
     */
    private class WeAppPortalRow {
        public int type;
        public String title;
        public List<WeAppBean> apps;
        public WeAppBean left;
        public WeAppBean right;
    }
}
