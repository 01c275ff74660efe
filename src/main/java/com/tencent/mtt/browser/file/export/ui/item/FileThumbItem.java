/*
 * Builds a grid cell with an icon filling the cell and a one-line file name pinned at the bottom
 * centre over it. setFileData stores the file, shows its name and calls onBound, the hook
 * subclasses override to redraw for the bound item and current mode. The edit-mode pair only
 * switches itemMode between 0 and MODE_EDIT, and onBound runs again on leaving edit mode.
 */
package com.tencent.mtt.browser.file.export.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** A cell of the file grid: the file's icon with its name below (the name is left out in compact mode). */
public class FileThumbItem extends QBRelativeLayout implements FileItemView {
    protected int itemMode;
    protected FSFileInfo fileData;

    private final QBImageView iconView;
    private final QBTextView nameView;

    public FileThumbItem(Context context) {
        super(context);
        iconView = new QBImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon matches the parent, and the name is added after it, so the name is drawn over
        // the icon.
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(iconView);
        nameView = new QBTextView(context);
        nameView.setSingleLine(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nameView.setLayoutParams(lp);
        addView(nameView);
    }

    public void setCompactMode(boolean compact) {
        nameView.setVisibility(compact ? View.GONE : View.VISIBLE);
    }

    /** Shows the icon of files whose extension is key. */
    public void setIconKey(String key) {
        iconView.setImageDrawable(ResourceUtils.getDrawable(FileIconUtils.getIconIdByKey(key)));
    }

    public void setFileData(FSFileInfo info) {
        fileData = info;
        // A null file clears the name, and onBound still runs so subclasses can reset their own
        // views.
        nameView.setText(info == null ? null : info.fileName);
        onBound();
    }

    public void onBound() {
    }

    public void onUnbind() {
        fileData = null;
    }

    @Override
    public void enterEditMode() {
        itemMode = FileListItem.MODE_EDIT;
    }

    @Override
    public void exitEditMode() {
        // Exiting when not in edit mode does nothing, so onBound is not run for a mode that never
        // changed.
        if (itemMode != FileListItem.MODE_EDIT) return;
        // This always returns to mode 0, whatever value itemMode held before edit mode began.
        itemMode = 0;
        onBound();
    }
}
