package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * One cell of an {@link EditableRecyclerView}. The subclass builds its view and assigns {@link #itemView};
 * (or {@link #contentView}, its other name); the list places it in the cell with {@link #leftMargin} and {@link #rightMargin} on its sides.
 */
public class EditableViewHolder
{
    public View itemView;
    public View contentView;
    public int leftMargin;
    public int rightMargin;

    /** A disabled cell takes no taps. */
    public void setItemEnabled(boolean enabled)
    {
        View view = contentView != null ? contentView : itemView;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
