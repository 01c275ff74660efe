/*
 * Builds a horizontal row with a 56dp square cover on the left and a name line over a summary line
 * that share the remaining width. bindAlbum fills all three parts from a DownloadInfo2.
 * setEditMode switches whether the row is enabled, and release drops the cover's drawable.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.ui.widget.AudioCoverView;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The head of a downloaded album's track list: its cover, name, and how many tracks of what size are kept.
 * While the tracks are being chosen (edit mode) it takes no taps.
 */
public class AlbumHeaderView extends QBLinearLayout {
    private final AudioCoverView cover;
    private final QBTextView name;
    private final QBTextView summary;

    public AlbumHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // There is 16dp of padding at both ends and none above or below, so the row's height comes
        // from the cover and the text column.
        int side = ResourceUtils.dip2px(16);
        setPadding(side, 0, side, 0);

        cover = new AudioCoverView(context);
        int size = ResourceUtils.dip2px(56);
        addView(cover, new LinearLayout.LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new QBTextView(context);
        name.setSingleLine(true);
        name.setTextColorNormalIds(ToolbarResIds.textPrimary);
        texts.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        summary = new QBTextView(context);
        summary.setSingleLine(true);
        summary.setTextColorNormalIds(ToolbarResIds.textSecondary);
        texts.addView(summary, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the text column take all the width left after the cover and
        // the 12dp margin, so long names stay on one line inside that space.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = ResourceUtils.dip2px(12);
        addView(texts, lp);
    }

    public void bindAlbum(DownloadInfo2 album) {
        cover.setUrl(album.coverUrl);
        name.setText(album.albumName);
        // The summary is the track count, " / ", then the size text from AudioFMUtils.formatSize;
        // for example, 12 tracks give "12 / " followed by that size.
        summary.setText(album.trackCount + " / " + AudioFMUtils.formatSize(album.totalSize));
    }

    public void setEditMode(boolean editing) {
        // Only this view's own enabled state flips: editing true disables it, and false enables it
        // again.
        setEnabled(!editing);
    }

    /** Lets the cover go. */
    public void release() {
        // Removes the cover's current image; the next bindAlbum sets one again through setUrl.
        cover.setImageDrawable(null);
    }
}
