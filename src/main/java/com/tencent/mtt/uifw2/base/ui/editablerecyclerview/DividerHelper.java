package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;

/**
 * The list base under the name the FM lists give it ({@link EditableRecyclerView} is the list);
 * {@link ItemPadding} is the room around an item, in pixels: above and below an item (see
 * {@link EditableRecyclerAdapter#getPadding}), on the sides of an item type's cells (see
 * {@link EditableRecyclerAdapter#getItemPadding}).
 */
public class DividerHelper extends RecyclerViewBase
{
    public static class ItemPadding
    {
        public int top;
        public int bottom;
        public int leftPadding;
        public int rightPadding;
    }

    public DividerHelper(Context context)
    {
        super(context);
    }
}
