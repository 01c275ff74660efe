/*
 * A file-list row of two stacked text lines: the name, in the title color, over the size.
 * buildContent must run before bindFileInfo, because it creates the text views that bindFileInfo
 * fills. bindFileInfo stores the info as the item's data, which getFileInfo reads back.
 */
package com.tencent.mtt.browser.file.export.weiyun.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.browser.file.export.ui.item.FileListItem;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** A row of a file in the Weiyun cloud drive: name and size. */
public class WeiyunFileItemView extends FileListItem {
    private QBTextView nameView;
    private QBTextView sizeView;

    public WeiyunFileItemView(Context context) {
        super(context, 1);
    }

    @Override
    public void buildContent() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        nameView = new QBTextView(getContext());
        nameView.setNormalTextColorId(titleTextColor);
        sizeView = new QBTextView(getContext());
        box.addView(nameView);
        box.addView(sizeView);
        addItemView(box, 2);
    }

    /**
     * info is dereferenced, so it must be non-null. The size is shown as
     * StringUtils.getFileSizeString formats it.
     */
    public void bindFileInfo(FSFileInfo info) {
        bindData(info);
        nameView.setText(info.fileName);
        sizeView.setText(StringUtils.getFileSizeString(info.fileSize));
    }

    /**
     * Returns the object that bindFileInfo stored through bindData.
     */
    public FSFileInfo getFileInfo() {
        return (FSFileInfo) itemData;
    }
}
