/*
 * Supplies TextBlock items to the result list, taking each row's height, margin and view type from
 * the item itself. Rows are built as BilingualItemView and filled through ItemBinder.bind. Each
 * per-position method checks isValidPosition first, so a null list, an out-of-range index or a
 * null entry yields 0, -1 or no action. The adapter registers itself as its own item listener, and
 * none of those callbacks acts on an item.
 */
package com.tencent.mtt.external.explorerone.camera.result.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.external.explorerone.camera.data.TextBlock;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.ItemHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;

import java.util.List;

public class ResultAdapter extends EditableRecyclerAdapter implements EditableRecyclerAdapter.ItemListener {

    protected List<TextBlock> items;

    public void setItems(List<TextBlock> date){
        // The caller's list is kept by reference, not copied.
        this.items = date;
    }

    public ResultAdapter(RecyclerViewBase recyclerView) {
        super(recyclerView);
        setItemListener(this);
    }

    /**
     * With three items, positions 0 to 2 are valid unless that entry is null, and -1 or 3 are not.
     */
    private boolean isValidPosition(int position){
        return items != null && position < items.size() && position >= 0 && items.get(position) != null;
    }
    @Override
    public int getItemHeight(int position) {
        if(!isValidPosition(position))
            return 0;

        return items.get(position).getHeight(position);
    }

    @Override
    public int getItemMargin(int viewType, int position) {
        if(!isValidPosition(position))
            return 0;
        else if((viewType == 3) && (viewType != 1)){
            return items.get(position).getMargin();
        }else {
            return 0;
        }
    }

    @Override
    public void onItemEditClick(View view, int i, ItemHolder holder) {

    }

    @Override
    public void onItemCheckChanged(View view, int i, boolean b) {

    }

    @Override
    public boolean onItemLongClick(View view, int i) {
        return false;
    }

    @Override
    public void onItemClick(View view, int i, ItemHolder holder) {
        if(!isValidPosition(i))
            return;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public ItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        BilingualItemView view = null;
        Context ctx = parent.getContext();
        switch (viewType) {
            // Only type -1 builds a view; for any other type no view is made and the holder
            // returned is null.
            case -1:
                view = new BilingualItemView(ctx);
                break;
        }
        ItemHolder holder = null;
        if (view != null) {
            holder = new ItemHolder();
            holder.contentView = view;
            holder.setEditable(false);
            holder.setSelectable(false);
        }

        return holder;
    }

    @Override
    public void onBindItemHolder(ItemHolder holder, int i, int i1) {
        // The cast needs contentView to implement ItemBinder, which BilingualItemView does.
        if (holder != null && holder.contentView != null && isValidPosition(i)) {
            ((ItemBinder)holder.contentView).bind(items.get(i), i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Invalid positions map to -1, the one type onCreateItemHolder builds a view for.
        return !isValidPosition(position) ? -1 : items.get(position).getViewType();
    }


    @Override
    protected boolean isItemFixed(int adapterPosition) {
        return false;
    }
}
