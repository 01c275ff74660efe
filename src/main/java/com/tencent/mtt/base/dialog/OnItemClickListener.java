package com.tencent.mtt.base.dialog;

/** Hears the item picked in a {@link ChoiceDialog}, by its place in the list. */
public interface OnItemClickListener {
    void onItemClick(int item);
}
