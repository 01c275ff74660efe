package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The list base that adapters are built on ({@link EditableRecyclerView} is the list). {@link ItemInfo} gives
 * an item type's side margins in pixels.
 */
public class RecyclerViewBase extends RecyclerView
{
    public static class ItemInfo
    {
        public int marginLeft;
        public int marginRight;
    }

    public RecyclerViewBase(Context context)
    {
        super(context);
    }
}
