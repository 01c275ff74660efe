package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Data side of an {@link EditableRecyclerView}: the items (count, types, holders), a header before them for
 * each section with a header height, and the footers after them while the list's footer is enabled and
 * {@link #hasFooter()} says so. In edit mode the adapter keeps which items are checked (the selection).
 * Sizes are in pixels; 0 means "wrap the content".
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
    OnItemClickListener onItemClickListener;
    /** Positions of the checked items, in order. */
    private final TreeSet<Integer> selection = new TreeSet<>();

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

    /** Holder of a new cell of viewType; null leaves it to {@link #onCreateItemHolder}. */
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return onCreateContentView(parent, viewType);
    }

    /** Binds the item at position; the third value is the item's view type. */
    public void onBindViewHolder(EditableViewHolder holder, int position, int viewType)
    {
        onBindContentView(holder, position, viewType);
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
        return getItemType(position);
    }

    public int getItemType(int position)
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

    /** Number of items, footers not counted. */
    public int getItemCount()
    {
        return getContentItemCount();
    }

    /** The holder of a new cell: {@link #onCreateViewHolder}'s, else the {@link ItemHolder} of {@link #onCreateItemHolder}. */
    public EditableViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = onCreateViewHolder(parent, viewType);
        return holder != null ? holder : onCreateItemHolder(parent, viewType);
    }

    /**
     * Binds the list's cell of the item at index: its holder, and its header when it has one. offset is the
     * item's top within the list's content and height its height, in pixels.
     */
    public void onBindItem(EditableRecyclerView.ItemViewHolder cell, int index, int offset, int height)
    {
        bindViewHolder(cell.contentHolder, index, getItemViewType(index));
        if (cell.header != null) {
            onBindHeader(cell, index, getItemViewType(index));
        }
    }

    /** Binds the header of the cell of the item at position; headerType is the item's view type. */
    public void onBindHeader(EditableRecyclerView.ItemViewHolder cell, int position, int headerType)
    {
    }

    /** The header that each cell of viewType shows above its item (its height in its layout params); null for none. */
    public View createHeaderView(ViewGroup parent, int viewType)
    {
        return null;
    }

    /** The view drawn in the gap below the item at index ({@link #getItemSpacing}); null draws the list's divider. */
    public View createDividerView(int index)
    {
        return null;
    }

    /** What a long press that no item listener takes does: 0 nothing, 1 the list enters edit mode with the item checked. */
    public int getCheckMode()
    {
        return 0;
    }

    /** Binds the item at position; viewType is {@link #getItemViewType(int)} of that position. */
    public void bindViewHolder(EditableViewHolder holder, int position, int viewType)
    {
        if (holder instanceof ItemHolder) {
            onBindItemHolder((ItemHolder) holder, position, viewType);
        } else {
            onBindViewHolder(holder, position, viewType);
        }
    }

    /**
     * The other form of {@link #createViewHolder}, for adapters whose cells are {@link ItemHolder}s; this base
     * makes an empty cell (for a type the adapter makes no holder for).
     */
    public ItemHolder onCreateItemHolder(ViewGroup parent, int viewType)
    {
        ItemHolder holder = new ItemHolder();
        holder.itemView = new FrameLayout(parent.getContext());
        return holder;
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

    /** Drops the items; this base holds none, so it drops their selection and shows the list again. */
    public void clearTasks()
    {
        selection.clear();
        notifyDataChanged();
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

    /**
     * The item events in the form the FM, reader and camera lists take: taps and long presses, and in edit
     * mode the checks of items and the selection they make. Only {@link #onItemLongClick} must be written.
     * A tap on an item out of edit mode is told to onItemClick and to {@link #onViewDetached} (the FM track
     * picker's tap handler). This list has no drag, swipe or per-item edit buttons: onItemDrag, onItemEditClick
     * and onItemDeleteClick are not called, nor are the attach and focus hooks.
     */
    public interface OnItemClickListener
    {
        boolean onItemLongClick(View itemView, int position);

        default void onItemClick(View itemView, int position, EditableViewHolder holder)
        {
        }

        /** The selection now holds selectedCount items, all the checkable ones when isSelectAll. */
        default void onSelectionChanged(View itemView, int selectedCount, boolean isSelectAll)
        {
        }

        /** An item was tapped in edit mode (its check turns over next). */
        default void onItemCheckClick(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onItemCheckChanged(View itemView, int position, boolean checked)
        {
        }

        /** The item's check turned over in edit mode; selected is its new state. */
        default void onItemSelected(View itemView, int position, boolean selected)
        {
        }

        default void onItemUnselected(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onItemEditClick(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onItemDeleteClick(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onItemDrag(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onViewAttached(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onViewDetached(View itemView, int position, EditableViewHolder holder)
        {
        }

        default void onItemFocusChanged(View itemView, int position, boolean hasFocus)
        {
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }

    void performItemClick(View itemView, int position, EditableViewHolder holder)
    {
        if (itemEventListener != null) {
            itemEventListener.onItemClick(itemView, position, holder);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(itemView, position, holder);
            onItemClickListener.onViewDetached(itemView, position, holder);
        }
    }

    boolean performItemLongClick(View itemView, int position)
    {
        boolean handled = itemEventListener != null && itemEventListener.onItemLongClick(itemView, position);
        return onItemClickListener != null && onItemClickListener.onItemLongClick(itemView, position) || handled;
    }

    /** True for an item that edit mode may check: not a header row, and editable here. */
    boolean isCheckable(int position)
    {
        return !isHeader(position) && isItemEditable(position);
    }

    /** Turns the check of the item at position over (a tap in edit mode) and reports it. */
    void toggleChecked(View itemView, int position, EditableViewHolder holder)
    {
        boolean checked = selection.add(position);
        if (!checked) {
            selection.remove(position);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemCheckClick(itemView, position, holder);
            onItemClickListener.onItemCheckChanged(itemView, position, checked);
            onItemClickListener.onItemSelected(itemView, position, checked);
            if (!checked) {
                onItemClickListener.onItemUnselected(itemView, position, holder);
            }
        }
        if (itemEventListener != null) {
            itemEventListener.onItemCheckChanged(itemView, position, checked);
        }
        notifyItemUpdated(position);
        reportSelection(itemView);
    }

    private void reportSelection(View itemView)
    {
        if (onItemClickListener != null) {
            int count = selection.size();
            onItemClickListener.onSelectionChanged(itemView, count, count > 0 && count == checkableCount());
        }
    }

    private int checkableCount()
    {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (isCheckable(i)) {
                count++;
            }
        }
        return count;
    }

    boolean isChecked(int position)
    {
        return selection.contains(position);
    }

    /** Checks every checkable item. */
    public void selectAll()
    {
        for (int i = 0; i < getItemCount(); i++) {
            if (isCheckable(i)) {
                selection.add(i);
            }
        }
        notifyDataChanged();
        reportSelection(null);
    }

    public void deselectAll()
    {
        selection.clear();
        notifyDataChanged();
        reportSelection(null);
    }

    public int getSelectedCount()
    {
        return selection.size();
    }

    /** Positions of the checked items, in ascending order. */
    public List<Integer> getSelectedIndexes()
    {
        return new ArrayList<>(selection);
    }

    /** Told when the list's selection (edit) mode changes: 1 when it enters it, 0 when it leaves. */
    public void onSelectionChanged(int checkedCount)
    {
    }

    /** False keeps the item at position from being checked in edit mode. */
    protected boolean isItemEditable(int position)
    {
        return true;
    }

    /** True for an item row that heads a group of items: edit mode does not check it. */
    public boolean isHeader(int position)
    {
        return false;
    }

    /** Side room of an item type's cells (leftPadding, rightPadding); null keeps the holder's margins. */
    protected DividerHelper.ItemPadding getItemPadding(int itemType)
    {
        return null;
    }

    /** Whether the item at position may be swiped aside; this list has no swipe, so nothing asks. */
    protected boolean isSwipeEnabled(int position)
    {
        return false;
    }

    /** Cells of a row the item at index takes in a list laid out as kind; 0 for one. */
    public int getItemSpanSize(int kind, int index)
    {
        return 0;
    }

    /** Height of all the items with the gaps between them, in pixels. */
    public int getTotalHeight()
    {
        return getItemTop(getItemCount());
    }

    /** Binds the item at position again. */
    public void notifyItemUpdated(int position)
    {
        if (recyclerView instanceof EditableRecyclerView) {
            ((EditableRecyclerView) recyclerView).notifyItemUpdated(this, position);
        }
    }

    /** Sections of the list: each may have a header and a footer. */
    public int getSectionCount()
    {
        return 1;
    }

    /** Number of header rows before the items: by default one for each section with a header height. */
    public int getHeaderCount()
    {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (getHeaderViewHeight(i) > 0) {
                count++;
            }
        }
        return count;
    }

    public int getHeaderViewHeight(int section)
    {
        return getHeaderHeight(section);
    }

    public int getHeaderHeight(int section)
    {
        return 0;
    }

    public View getHeaderView(int section)
    {
        return createHeaderView(section);
    }

    public View createHeaderView(int section)
    {
        return null;
    }

    /** Number of footer rows the list shows after the items. */
    public int getFooterViewCount()
    {
        return hasFooter() ? getFooterCount() : 0;
    }

    public int getFooterViewHeight(int section)
    {
        return getFooterHeight(section);
    }

    public View getFooterView(int section)
    {
        return createFooterView(section);
    }

    public int getItemViewType(int position)
    {
        return getContentItemViewType(position);
    }

    public boolean hasFooter()
    {
        return getFooterCount() > 0;
    }

    /** Number of footers: by default one for each section with a footer height. */
    public int getFooterCount()
    {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (getFooterViewHeight(i) > 0) {
                count++;
            }
        }
        return count;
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
}
