/*
 * A row for picking a track to download: a check box, the title, and a line with size and
 * duration. bind decides for each task whether the row can be picked. In selectable mode, any
 * state other than NEW disables the check box and shows a done or queued label in disabled
 * colours; otherwise the size and duration are shown. Every change to the box's checked state,
 * whether from a tap, toggleChecked or setChecked, reaches OnCheckChangeListener with the position
 * from the last bind.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class AudioDownloadTaskItem extends QBLinearLayout implements CompoundButton.OnCheckedChangeListener {
    public static interface OnCheckChangeListener {
        public void onCheckChanged(int position, boolean checked);
    }

    /**
     * 24 dp converted to pixels once, when the class loads. It sets both the width and the height
     * of the check box.
     */
    private static final int checkSize = ResourceUtils.dip2px(24);
    private QBCheckBox checkBox;
    private QBTextView titleView;
    private QBTextView sizeView;
    private QBTextView durationView;
    /**
     * Starts false, so until setSelectable(true) is called, bind always takes the enabled branch
     * whatever the task state.
     */
    private boolean selectable;
    /**
     * The position from the last bind, reported with every check change. A row reused for another
     * position must be bound again before its events mean anything.
     */
    private int position;
    private OnCheckChangeListener listener;

    public AudioDownloadTaskItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(1.0f);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        setPadding(padding, 0, padding, 0);

        checkBox = new QBCheckBox(context);
        // Both image ids are assigned before refreshImage so the box shows the new drawable
        // straight away.
        checkBox.checkedImageId = checkBox.imageId = AppResources.DrawableRes2.checkBoxImage;
        checkBox.refreshImage();
        checkBox.setOnCheckedChangeListener(this);
        addView(checkBox, new LinearLayout.LayoutParams(checkSize, checkSize));

        QBLinearLayout layout = new QBLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // The same margin separates the check box from the text column and the size from the
        // duration.
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemTextMargin);
        params.rightMargin = padding;
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(layout, params);

        titleView = new QBTextView(context);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.titleTextSize));
        titleView.setTextColorId(ToolbarResIds.textPrimary);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(titleView, params);

        QBLinearLayout subLayout = new QBLinearLayout(context);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.dip2px(4);
        layout.addView(subLayout, params);

        sizeView = new QBTextView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        subLayout.addView(sizeView, params);
        sizeView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.subtitleTextSize));
        sizeView.setTextColorId(ToolbarResIds.textSecondary);
        sizeView.setSingleLine(true);

        durationView = new QBTextView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemTextMargin);
        subLayout.addView(durationView, params);
        durationView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.subtitleTextSize));
        durationView.setTextColorId(ToolbarResIds.textSecondary);
        durationView.setSingleLine(true);
    }

    public void toggleChecked() {
        // Does nothing on a disabled box, so rows that bind has locked cannot be flipped this way.
        // Otherwise setChecked triggers onCheckedChanged.
        if (checkBox.isEnabled()) {
            boolean checked = !checkBox.isChecked();
            checkBox.setChecked(checked);
        }
    }

    public void bind(int position, DownloadTask2 task) {
        this.position = position;
        DownloadTask2.DownloadState state = task.getState();
        titleView.setText(task.getTitle());
        // Example: selectable true with state DONE shows the downloadDone label, and any other
        // non-NEW state shows downloadQueued. With selectable false, every state goes to the else
        // branch.
        if (selectable && state != DownloadTask2.DownloadState.NEW) {
            checkBox.setEnabled(false);
            titleView.setTextColorId(ToolbarResIds.textDisabled);
            int resId = (state == DownloadTask2.DownloadState.DONE ? AppResources.StringRes.downloadDone
                    : AppResources.StringRes.downloadQueued);
            sizeView.setText(ResourceUtils.getString(resId));
            sizeView.setTextColorId(ToolbarResIds.textDisabled);
            // Cleared so that a reused row does not keep the duration from a previous bind.
            durationView.setText("");
        } else {
            // Every property changed in the disabled branch is reset here, because a reused row
            // may have been disabled by an earlier bind.
            checkBox.setEnabled(true);
            titleView.setTextColorId(ToolbarResIds.textPrimary);
            sizeView.setText(ResourceUtils.formatString(AppResources.StringRes.sizeFormat,
                    new Object[] {AudioFMUtils.formatSize(task.getSize())}));
            sizeView.setTextColorId(ToolbarResIds.textSecondary);
            durationView.setText(ResourceUtils.formatString(AppResources.StringRes.durationFormat,
                    new Object[] {AudioFMUtils.formatDuration((int) task.getDuration())}));
            durationView.setTextColorId(ToolbarResIds.textSecondary);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by bind, so it must be set before bind. Changing it later does not restyle a row
     * that is already bound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setChecked(boolean checked) {
        // As with any CompoundButton, this calls the listener when the state actually changes.
        // Unlike toggleChecked, it does not check whether the box is enabled.
        checkBox.setChecked(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (listener != null) {
            // Passes the position from the last bind, not anything read from the button.
            listener.onCheckChanged(position, checked);
        }
    }
}
