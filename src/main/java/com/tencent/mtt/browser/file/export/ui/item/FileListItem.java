package com.tencent.mtt.browser.file.export.ui.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

/**
 * A row of the file lists: icon, content and an optional button, placed in the order of their slots
 * (1 icon, 2 content, 4 button). Subclasses build content and button in {@link #buildContent()} and
 * {@link #buildProgressButton()}, which run when the first item is bound (after the subclass's fields are set).
 */
public class FileListItem extends QBLinearLayout implements FileItemView {
    /** The edit mode; the row's own mode comes from the constructor. */
    public static final int MODE_EDIT = 2;

    protected Object itemData;
    protected int itemMode;
    protected int iconSize;
    protected int iconRightMargin;
    protected int itemSpacing;
    protected int titleTextColor = AppResources.ColorRes2.file_item_title_color;

    private final int normalMode;
    private final QBImageView iconView;
    private boolean built;

    public FileListItem(Context context, int mode) {
        super(context);
        normalMode = mode;
        itemMode = mode;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.file_item_height));
        iconView = new QBImageView(context);
    }

    /** Sets the sizes the row is built with. */
    protected void onReset() {
        iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.file_item_icon_size);
        itemSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.file_item_spacing);
        iconRightMargin = itemSpacing;
    }

    private void build() {
        built = true;
        onReset();
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        lp.leftMargin = itemSpacing;
        lp.rightMargin = iconRightMargin;
        lp.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(lp);
        addItemView(iconView, 1);
        buildContent();
        buildProgressButton();
    }

    public void buildContent() {
    }

    public void buildProgressButton() {
    }

    /** Adds view at its slot, after the views of lower slots. */
    public void addItemView(View view, int slot) {
        view.setTag(AppResources.IdRes.file_item_slot, slot);
        int index = 0;
        while (index < getChildCount()) {
            Object childSlot = getChildAt(index).getTag(AppResources.IdRes.file_item_slot);
            if (childSlot instanceof Integer && (Integer) childSlot > slot) break;
            index++;
        }
        addView(view, index);
    }

    public void setIconResId(int resId) {
        iconView.setImageDrawable(resId == 0 ? null : ResourceUtils.getDrawable(resId));
    }

    /** Shows the icon of files whose extension is key. */
    public void setIconKey(String key) {
        setIconResId(FileIconUtils.getIconIdByKey(key));
    }

    /** Shows obj in the row (built on the first call). */
    public void bindData(Object obj) {
        if (!built) build();
        itemData = obj;
        updateName();
        onBound();
    }

    /** Shows the bound item's icon. */
    public void updateName() {
    }

    /** Called when an item has been bound. */
    public void onBound() {
    }

    /** Called when the row stops showing its item. */
    public void onUnbind() {
        itemData = null;
    }

    /** Hides the button slot while the list is edited. */
    @Override
    public void enterEditMode() {
        itemMode = MODE_EDIT;
        setSlotVisibility(4, View.GONE);
    }

    @Override
    public void exitEditMode() {
        if (itemMode != MODE_EDIT) return;
        itemMode = normalMode;
        setSlotVisibility(4, View.VISIBLE);
        onBound();
    }

    private void setSlotVisibility(int slot, int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Integer.valueOf(slot).equals(child.getTag(AppResources.IdRes.file_item_slot))) {
                child.setVisibility(visibility);
            }
        }
    }
}
