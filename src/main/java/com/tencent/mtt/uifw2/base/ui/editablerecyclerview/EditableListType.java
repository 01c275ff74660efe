package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/** How an editable list shows its items; the file pages pass it to their adapters. */
public class EditableListType {
}
