package com.tencent.mtt.browser.file.export.ui.item;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

/** A cell of the file lists; its content view is a {@link FileItemView}. */
public class FileItemHolder extends EditableViewHolder {
    public final int holderType;
    public boolean editable;

    public FileItemHolder(int holderType) {
        this.holderType = holderType;
    }

    /** Whether the cell takes part in the list's edit mode. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
