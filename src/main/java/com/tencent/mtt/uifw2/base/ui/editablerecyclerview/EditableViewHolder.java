package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * One cell of an {@link EditableRecyclerView}. The subclass builds its view and assigns {@link #itemView};
 * (or {@link #contentView}, its other name); the list places it in the cell with {@link #leftMargin} and {@link #rightMargin} on its sides.
 * In edit mode a tap checks the cell's item when it is {@link #editable} and {@link #selectable}.
 */
public class EditableViewHolder
{
    public View itemView;
    public View contentView;
    public int leftMargin;
    public int rightMargin;
    public boolean editable = true;
    public boolean selectable = true;
    /** In edit mode the list shows the cell's check mark while this is set ({@link #setChecking}). */
    boolean checking;

    /** A disabled cell takes no taps. */
    public void setItemEnabled(boolean enabled)
    {
        View view = contentView != null ? contentView : itemView;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    /** Shows (true) or hides the cell's check mark, which the list fills while the cell's item is checked. */
    public void setChecking(boolean checking)
    {
        this.checking = checking;
    }

    /** Called when the list enters edit mode while this cell shows an item, and on each bind in edit mode. */
    public void onEditModeEntered()
    {
    }

    /** Called when the list leaves edit mode while this cell shows an item. */
    public void onEditModeExited()
    {
    }
}
