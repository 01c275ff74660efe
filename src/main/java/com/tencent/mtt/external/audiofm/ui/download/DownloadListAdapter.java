/*
 * Wraps DownloadInfo2 entries in DownloadItemData objects and serves them to the section view
 * through ItemAdapter, which builds one AudioItemView for each item. setItems rebuilds the wrapper
 * list and notifies the section view. ItemAdapter reads that same list for counts, items and
 * views.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.widget.ListItem;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseSectionView<DownloadListAdapter.DownloadItemData> {
    private List<DownloadItemData> items = new ArrayList<DownloadItemData>();
    /**
     * The same spacing is passed for both spacing arguments of each AudioItemView.
     */
    private final int spacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadedItemSpacing);

    public DownloadListAdapter(Context context) {
        super(context, 1, ResourceUtils.getString(AppResources.StringRes.downloadedSectionTitle));
        this.setAdapter(new ItemAdapter());
    }

    /**
     * Wraps one DownloadInfo2 without copying it; the getters read the info's fields on each call,
     * so later changes show at the next bind.
     */
    public static class DownloadItemData implements ListItem, AudioItemView.ItemData {
        public final DownloadInfo2 info;

        public DownloadItemData(DownloadInfo2 info) {
            this.info = info;
        }

        @Override
        public String getName() {
            return info.name;
        }

        @Override
        public String getSizeText() {
            // Puts sizeText into a resource format string rather than returning it as it is.
            return ResourceUtils.formatString(AppResources.StringRes.sizeLabelFormat, new Object[]{info.sizeText});
        }

        @Override
        public String getProgressText() {
            return ResourceUtils.formatString(AppResources.StringRes.progressLabelFormat, new Object[]{info.progress});
        }

        @Override
        public String getStatus() {
            return info.status;
        }

        @Override
        public int getProgress() {
            return 0;
        }
    }

    public class ItemAdapter implements BaseSectionView.SectionAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View createView(int index, Object originData) {
            // Casts the item to DownloadItemData; any other type throws ClassCastException.
            return createItemView(index, (DownloadItemData)originData);
        }

        @Override
        public int getItemHeight(int position) {
            return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadedItemHeight);
        }

        @Override
        public int getSize() {
            // Same count as getCount.
            return getCount();
        }

        @Override
        public Object getItem(int position) {
            return getItemData(position);
        }

        @Override
        public boolean isItemEnabled(int position) {
            // Returns false for every position, so no item reports itself as enabled.
            return false;
        }

        public DownloadItemData getItemData(int index) {
            return items.get(index);
        }

        public View createItemView(int index, DownloadItemData data) {
            // Builds a new view on each call and binds it at once.
            AudioItemView contentView = new AudioItemView(context, spacing, spacing);
            contentView.bind(data);
            return contentView;
        }
    }

    /**
     * Replaces all items; null gives an empty list. Each info is wrapped by reference, and the
     * section view is notified once after the rebuild.
     */
    public void setItems(List<DownloadInfo2> infos) {
        items.clear();

        if(infos != null) {
            for (DownloadInfo2 info : infos) {
                items.add(new DownloadItemData(info));
            }
        }

        this.notifyDataChanged();
    }


}
