package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;

/**
 * The list base under the name the FM lists give it ({@link EditableRecyclerView} is the list);
 * {@link ItemPadding} is the room above and below an item, in pixels (see {@link EditableRecyclerAdapter#getPadding}).
 */
public class DividerHelper extends RecyclerViewBase
{
    public static class ItemPadding
    {
        public int top;
        public int bottom;
    }

    public DividerHelper(Context context)
    {
        super(context);
    }
}
