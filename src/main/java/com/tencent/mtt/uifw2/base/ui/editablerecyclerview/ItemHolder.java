package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/** A cell holder that says whether its item may be edited and selected. */
public class ItemHolder extends EditableViewHolder
{
    public boolean editable = true;
    public boolean selectable = true;

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }
}
