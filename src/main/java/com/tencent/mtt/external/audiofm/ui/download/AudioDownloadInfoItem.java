/*
 * A list row for a downloadable album: a cover image, a title, a line with track count and total
 * size, and a trailing icon shown only while the row is checked. The constructor reads the cover
 * size and horizontal padding before building the views, because initViews uses both. bind fills
 * the texts from a DownloadInfo2 and setChecked toggles the icon. The two are independent, so a
 * reused row keeps its checked state until setChecked is called again.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.widget.AudioCoverView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class AudioDownloadInfoItem extends QBLinearLayout {
    private DownloadInfo2 info;
    private UrlImageView cover;
    private QBTextView titleView;
    private QBTextView trackCountView;
    private QBTextView totalSizeView;
    private QBImageView iconView;
    /**
     * Starts false, so the icon is hidden when initViews applies it.
     */
    private boolean checked;
    private int iconSize;
    private int padding;

    public AudioDownloadInfoItem(Context context) {
        super(context);
        // Must be set before initViews, which sizes the cover and pads the row with these values.
        iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.coverSize);
        padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 1 and the text column at width 0 and weight 1, the column takes all the
        // width left over after the cover and the icon.
        setWeightSum(1.0f);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, 0, padding, 0);

        // Held as a UrlImageView so that bind can load the cover through setUrl.
        cover = new AudioCoverView(context);
        addView(cover, new LinearLayout.LayoutParams(iconSize, iconSize));

        QBLinearLayout layout = new QBLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // The same margin separates the cover from the text column and the track count from the
        // total size.
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.infoTextMargin);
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
        params.topMargin = ResourceUtils.dip2px(8);
        layout.addView(subLayout, params);

        trackCountView = new QBTextView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        subLayout.addView(trackCountView, params);
        trackCountView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.subtitleTextSize));
        trackCountView.setTextColorId(ToolbarResIds.textSecondary);
        trackCountView.setSingleLine(true);

        totalSizeView = new QBTextView(context);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.infoTextMargin);
        subLayout.addView(totalSizeView, params);
        totalSizeView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.subtitleTextSize));
        totalSizeView.setTextColorId(ToolbarResIds.textSecondary);
        totalSizeView.setSingleLine(true);

        iconView = new QBImageView(context);
        final int iconViewSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.actionIconSize);
        addView(iconView, new LinearLayout.LayoutParams(iconViewSize, iconViewSize));
        // Applies the default false, so the icon starts GONE and takes up no space.
        setChecked(checked);
        setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.itemPressedBackground);
    }

    public void bind(DownloadInfo2 info) {
        this.info = info;
        // info must not be null, since its fields are read directly.
        cover.setUrl(info.coverUrl);
        titleView.setText(info.title);
        trackCountView.setText(ResourceUtils.formatString(AppResources.StringRes.trackCountFormat,
                new Object[] {Integer.valueOf(info.trackCount)}));
        // Converts bytes to megabytes. For example, 1,572,864 / 1024 / 1024 = 1.5, which "%.1f"
        // shows with one decimal place using the default locale's separator.
        float size = info.totalSize / 1024f / 1024f;
        totalSizeView.setText(ResourceUtils.formatString(AppResources.StringRes.totalSizeFormat,
                new Object[] {String.format("%.1f", Float.valueOf(size))}));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // GONE rather than INVISIBLE, so a hidden icon gives its width back to the text column.
        iconView.setVisibility(this.checked ? VISIBLE : GONE);
    }
}
