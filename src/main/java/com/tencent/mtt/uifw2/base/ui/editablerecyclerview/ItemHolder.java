package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/** A cell holder of the adapter's ItemHolder form: made by onCreateItemHolder and bound by onBindItemHolder. */
public class ItemHolder extends EditableViewHolder
{
}
