/*
 * Lists DownloadInfo2 entries as AudioDownloadInfoItem rows of one fixed height in an editable
 * recycler list. Callers replace the whole content through setItems, and rows are bound by
 * position against the adapter's own copy of the entries.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.download.AudioDownloadInfoItem;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.DividerHelper;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.quadevo.facechanger.AppResources.DimenRes;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends EditableRecyclerAdapter
{
    private Context context;
    private List<DownloadInfo2> items;
    private int itemHeight;

    public AudioListAdapter(DividerHelper dividerHelper, Context context)
    {
        super(dividerHelper);
        this.context = context;
        this.items = new ArrayList<DownloadInfo2>();
        itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.downloadInfoItemHeight);
    }

    public int getItemCount()
    {
        return items.size();
    }

    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = new AudioDownloadInfoItem(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type)
    {
        final AudioDownloadInfoItem item = (AudioDownloadInfoItem) holder.contentView;
        // Positions past the list are skipped, so a stale bind leaves the row as it was.
        if (position < items.size())
        {
            item.bind(items.get(position));
        }
    }

    @Override
    public int getItemHeight(int position)
    {
        return itemHeight;
    }

    /**
     * Copies the given entries, so the caller may change its own list afterwards; null empties the
     * list. Either way the whole list is redrawn.
     */
    public void setItems(List<DownloadInfo2> items)
    {
        this.items.clear();

        if (items != null)
        {
            this.items.addAll(items);
        }
        notifyDataChanged();
    }
}
