/*
 * A file-list row that shows one offline download's file name in the title color. buildContent
 * creates the text view that bindOfflineFile fills later, and the bound file becomes the item's
 * data. The operator passed to setListener is kept in a package-visible field.
 */
package com.tencent.mtt.browser.file.export.weiyun.view;

import android.content.Context;

import com.tencent.mtt.browser.file.export.ui.item.FileListItem;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskOperator;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** A row of an offline download the cloud runs for the user: its file name. */
public class WeiyunOfflineTaskView extends FileListItem {
    private QBTextView nameView;
    WeiyunTaskOperator listener;

    public WeiyunOfflineTaskView(Context context) {
        super(context, 1);
    }

    public void setListener(WeiyunTaskOperator listener) {
        this.listener = listener;
    }

    @Override
    public void buildContent() {
        nameView = new QBTextView(getContext());
        nameView.setNormalTextColorId(titleTextColor);
        addItemView(nameView, 2);
    }

    public void bindOfflineFile(WeiyunOfflineFile file) {
        bindData(file);
        nameView.setText(file.fileName);
    }
}
