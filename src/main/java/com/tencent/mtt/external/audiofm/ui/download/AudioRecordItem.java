/*
 * A row for a saved audio recording: a two-state icon, a title with size and duration, and a
 * trailing tap area holding an action icon. Only the trailing area is wired to this class's
 * onClick, which passes the tapped view and the record from the last bind to
 * OnRecordClickListener. setChecked shows or hides the action icon, and setSelectMode enables or
 * disables it and changes the row's left padding. bind sets only the texts, so icon state and
 * visibility carry over when a row is reused.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.ui.widget.ActionButtonView;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class AudioRecordItem extends QBLinearLayout implements View.OnClickListener {
    public static interface OnRecordClickListener {
        public void onRecordClick(View view, AudioRecord record);
    }

    /**
     * Set by bind and passed unchanged to the listener, so it is null if the area is tapped before
     * any bind.
     */
    private AudioRecord record;
    private ActionButtonView icon;
    private QBTextView titleView;
    private QBTextView sizeView;
    private QBTextView durationView;
    private QBImageView checkIcon;
    private boolean checked;
    private OnRecordClickListener listener;
    /**
     * Written by setSelectMode and not read anywhere else in this class.
     */
    private boolean selectMode;
    private int paddingStart;
    private int iconSize;

    public AudioRecordItem(Context context) {
        super(context);
        // Must be set before initViews, which sizes the leading icon with it.
        iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.recordIconSize);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(1.0f);
        setGravity(Gravity.CENTER_VERTICAL);
        paddingStart = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        // The right padding is 0 because the trailing tap area adds its own padding on both sides.
        setPadding(paddingStart, 0, 0, 0);

        icon = new ActionButtonView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        icon.setLayoutParams(params);
        addView(icon);
        // States 0 and 1 register the normal and active drawables, both tinted textPrimary, and
        // the icon starts in state 0. Nothing in this class moves it to state 1.
        icon.setStateImage(0,
                AppResources.DrawableRes2.recordIconNormal,
                ToolbarResIds.textPrimary, 0);
        icon.setStateImage(1,
                AppResources.DrawableRes2.recordIconActive,
                ToolbarResIds.textPrimary, 0);
        icon.setState(0);

        QBLinearLayout layout = new QBLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the text column fill the space between the leading icon and
        // the trailing tap area.
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemTextMargin);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemTextMargin);
        params.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemTextMargin);
        addView(layout, params);

        titleView = new QBTextView(context);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.titleTextSize));
        titleView.setTextColorId(ToolbarResIds.textPrimary);
        titleView.setSingleLine(true);
        // MIDDLE ellipsis keeps both the start and the end of a long title visible.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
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

        layout = new QBLinearLayout(context);
        // MATCH_PARENT height lets the tap area and its pressed background span the full height of
        // the row. paddingStart on each side widens the target beyond the icon itself.
        addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        layout.setPadding(paddingStart, 0, paddingStart, 0);
        // Only this inner layout has the listener, so the view passed to onRecordClick is this
        // layout, not the row.
        layout.setOnClickListener(this);
        layout.setBackgroundNormalPressIntIds(0, 0, 0, ToolbarResIds.itemPressedBackground);
        checkIcon = new QBImageView(context);
        checkIcon.setImageIds(AppResources.DrawableRes2.recordActionIcon, 0,
                0, 0, 0, 100);
        final int checkSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.actionIconSize);
        params = new LinearLayout.LayoutParams(checkSize, checkSize);
        params.gravity = Gravity.CENTER;
        layout.addView(checkIcon, params);
        // Starts checked, so the action icon is visible until setChecked(false) is called.
        setChecked(true);
    }

    public void bind(AudioRecord record) {
        this.record = record;
        // record must not be null, since its fields are read directly. It is kept for onClick.
        titleView.setText(record.title);
        sizeView.setText(ResourceUtils.formatString(AppResources.StringRes.sizeFormat,
                new Object[] {AudioFMUtils.formatSize((int) record.size)}));
        durationView.setText(ResourceUtils.formatString(AppResources.StringRes.durationFormat,
                new Object[] {AudioFMUtils.formatDuration(record.duration)}));
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // GONE lets the hidden icon's space collapse, leaving only the tap area's padding.
        checkIcon.setVisibility(this.checked ? VISIBLE : GONE);
    }

    public void setSelectMode(boolean inSelectMode) {
        selectMode = inSelectMode;
        // The action icon is disabled while select mode is on, but the tap area keeps its click
        // listener.
        checkIcon.setEnabled(!selectMode);
        // In select mode the left padding shrinks to 4 dp, and leaving it restores paddingStart
        // from initViews. The right padding stays 0 either way.
        setPadding(selectMode ? ResourceUtils.dip2px(4) : paddingStart, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onRecordClick(view, record);
        }
    }
}
