package com.tencent.mtt.browser.file.export.ui.item;

/** A cell of the file lists, which follows the list into and out of edit mode. */
public interface FileItemView {
    void enterEditMode();

    void exitEditMode();
}
