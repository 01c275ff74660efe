package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/**
 * An adapter whose items can change their height in place (a row that expands): {@link #notifyDataChanged}
 * has the list read the item heights again.
 */
public abstract class RecyclerAdapter extends EditableRecyclerAdapter
{
    public RecyclerAdapter(RecyclerViewBase recyclerView)
    {
        super(recyclerView);
    }
}
