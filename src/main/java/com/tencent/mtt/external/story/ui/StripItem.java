/*
 * Wraps one image view around the FSFileInfo of its picture, fixed at construction, so a strip
 * listener can read back which file was tapped and its path.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;

import com.tencent.common.data.FSFileInfo;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/** One picture of the thumbnail strip. */
public class StripItem extends QBImageView {
    private final FSFileInfo fileInfo;

    public StripItem(Context context, FSFileInfo fileInfo) {
        super(context);
        this.fileInfo = fileInfo;
    }

    public String getPath() {
        return fileInfo.filePath;
    }

    public FSFileInfo getFileInfo() {
        return fileInfo;
    }
}
