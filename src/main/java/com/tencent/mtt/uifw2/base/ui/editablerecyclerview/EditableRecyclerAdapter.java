package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Data side of an {@link EditableRecyclerView}: the items (count, types, holders), and the footers shown after
 * them while the list's footer is enabled and {@link #hasFooter()} says so. Sizes are in pixels; 0 means
 * "wrap the content".
 */
public abstract class EditableRecyclerAdapter
{
    /** Gets the taps on items of a list whose item clicks are enabled. */
    public interface ItemEventListener
    {
        void onItemClick(View itemView, int position, EditableViewHolder holder);

        void onItemPressed(View itemView, int position, EditableViewHolder holder);

        boolean onItemLongClick(View itemView, int position);

        void onItemCheckChanged(View itemView, int position, boolean checked);
    }

    protected final RecyclerViewBase recyclerView;
    ItemEventListener itemEventListener;

    public EditableRecyclerAdapter(RecyclerViewBase recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    public void setItemEventListener(ItemEventListener listener)
    {
        itemEventListener = listener;
    }

    /** Side margins of an item type's cells; null keeps the holder's own margins. */
    protected RecyclerViewBase.ItemInfo getItemInfo(int itemType)
    {
        return null;
    }

    /** Room above and below the item at position; null for none. */
    protected DividerHelper.ItemPadding getPadding(int position)
    {
        return null;
    }

    /** False ends the gaps at this position, as if it were the last item. */
    protected boolean isNotLast(int position)
    {
        return position < getItemCount() - 1;
    }

    /** Height of the item at position (0 = wrap content); {@link #getItemSize} reads it. */
    public int getItemHeight(int position)
    {
        return getContentItemHeight(position);
    }

    /** The items are also called the list's content; these are the item methods under that name. */
    public int getContentItemHeight(int position)
    {
        return 0;
    }

    public int getContentItemCount()
    {
        return 0;
    }

    public EditableViewHolder onCreateContentView(ViewGroup parent, int viewType)
    {
        return onCreateHolder(parent, viewType);
    }

    public void onBindContentView(EditableViewHolder holder, int position, int viewType)
    {
        onBindHolder(holder, position, viewType);
    }

    public int getContentItemViewType(int position)
    {
        return getViewType(position);
    }

    /** Other names of {@link #onCreateContentView}, {@link #onBindContentView} and {@link #getContentItemViewType}. */
    public EditableViewHolder onCreateHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    public void onBindHolder(EditableViewHolder holder, int position, int viewType)
    {
    }

    public int getViewType(int position)
    {
        return 0;
    }

    /** Top of the item at index within the list's content: the heights and gaps of the items before it. */
    public int getItemTop(int index)
    {
        int top = 0;
        for (int i = 0; i < index && i < getItemCount(); i++) {
            top += getItemSize(i) + getItemSpacing(i);
        }
        return top;
    }

    public void notifyContentChanged()
    {
        notifyDataChanged();
    }

    /** Number of items, footers not counted. */
    public int getItemCount()
    {
        return getContentItemCount();
    }

    /** The holder of a new cell: the content view's, else the {@link ItemHolder} of {@link #onCreateItemHolder}. */
    public EditableViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = onCreateContentView(parent, viewType);
        return holder != null ? holder : onCreateItemHolder(parent, viewType);
    }

    /** Binds the item at position; viewType is {@link #getItemViewType(int)} of that position. */
    public void bindViewHolder(EditableViewHolder holder, int position, int viewType)
    {
        if (holder instanceof ItemHolder) {
            onBindItemHolder((ItemHolder) holder, position, viewType);
        } else {
            onBindContentView(holder, position, viewType);
        }
    }

    /** The other form of {@link #createViewHolder}, for adapters whose cells are {@link ItemHolder}s. */
    public ItemHolder onCreateItemHolder(ViewGroup parent, int viewType)
    {
        throw new UnsupportedOperationException("the adapter makes no cells");
    }

    public void onBindItemHolder(ItemHolder holder, int position, int viewType)
    {
    }

    /** Side margin of the item at position, of type viewType. */
    public int getItemMargin(int viewType, int position)
    {
        return 0;
    }

    /** True for an item that an edit may not move. */
    protected boolean isItemFixed(int adapterPosition)
    {
        return false;
    }

    /** Drops the adapter's state before new data is set; this base keeps none. */
    public void reset()
    {
    }

    /** The item events in the {@link ItemHolder} form. */
    public interface ItemListener
    {
        void onItemClick(View itemView, int position, ItemHolder holder);

        void onItemEditClick(View itemView, int position, ItemHolder holder);

        boolean onItemLongClick(View itemView, int position);

        void onItemCheckChanged(View itemView, int position, boolean checked);
    }

    public void setItemListener(final ItemListener listener)
    {
        setItemEventListener(listener == null ? null : new ItemEventListener()
        {
            public void onItemClick(View itemView, int position, EditableViewHolder holder)
            {
                listener.onItemClick(itemView, position, (ItemHolder) holder);
            }

            public void onItemPressed(View itemView, int position, EditableViewHolder holder)
            {
            }

            public boolean onItemLongClick(View itemView, int position)
            {
                return listener.onItemLongClick(itemView, position);
            }

            public void onItemCheckChanged(View itemView, int position, boolean checked)
            {
                listener.onItemCheckChanged(itemView, position, checked);
            }
        });
    }

    /** The item events in the form the FM lists take: taps and long presses, as the list reports them. */
    public interface OnItemClickListener
    {
        void onItemClick(View itemView, int position, EditableViewHolder holder);

        void onSelectionChanged(View itemView, int selectedCount, boolean isSelectAll);

        boolean onItemLongClick(View itemView, int position);

        void onItemCheckClick(View itemView, int position, EditableViewHolder holder);
    }

    public void setOnItemClickListener(final OnItemClickListener listener)
    {
        setItemEventListener(listener == null ? null : new ItemEventListener()
        {
            public void onItemClick(View itemView, int position, EditableViewHolder holder)
            {
                listener.onItemClick(itemView, position, holder);
            }

            public void onItemPressed(View itemView, int position, EditableViewHolder holder)
            {
            }

            public boolean onItemLongClick(View itemView, int position)
            {
                return listener.onItemLongClick(itemView, position);
            }

            public void onItemCheckChanged(View itemView, int position, boolean checked)
            {
            }
        });
    }

    public int getItemViewType(int position)
    {
        return getContentItemViewType(position);
    }

    public boolean hasFooter()
    {
        return false;
    }

    public int getFooterCount()
    {
        return 0;
    }

    /** View of footer index (0-based, after the items). */
    public View createFooterView(int index)
    {
        return null;
    }

    public int getFooterHeight(int index)
    {
        return 0;
    }

    /** Height of the item at position (0 = wrap content). */
    public int getItemSize(int position)
    {
        return getItemHeight(position);
    }

    /** Gap below the row of the item at position, unless that row is the last row of items. */
    public int getItemSpacing(int position)
    {
        return 0;
    }

    /** Shows the current data: every item and footer is bound again. */
    public void notifyDataChanged()
    {
        if (recyclerView instanceof EditableRecyclerView) {
            ((EditableRecyclerView) recyclerView).notifyAdapterChanged(this);
        }
    }

    public void notifyDataSetChanged()
    {
        notifyDataChanged();
    }
}
