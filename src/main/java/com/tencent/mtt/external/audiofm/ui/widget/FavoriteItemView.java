/*
 * Builds one horizontal row, left to right: a check mark hidden by default, a text column of title
 * over album that takes the spare width, a TrackActionView, and a more icon. setData fills the
 * texts from an AudioFavoriteBean and binds the actions only when the album id is set. Whether a
 * more tap reaches the listener or the presenter depends on the record's runtime class, not on
 * which of the two was set. setPlaying, setSelectable and activation each change the row apart
 * from setData, so the caller keeps them in step with each record.
 */
package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.AudioFavoriteBean;
import com.tencent.mtt.browser.db.user.FavoriteRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audiofm.extension.TrackActionView;
import com.tencent.mtt.external.audiofm.ui.page.FavoritePresenter;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * A row of the user's FM tracks (favourites, history): a check mark while the row is checked in edit mode (when
 * selectable), the title over the album, the track's actions ({@link TrackActionView}) and a "more" button, whose
 * tap goes to the listener (favourites) or the presenter (history) with the row's record. The playing row's title
 * is highlighted.
 */
public class FavoriteItemView extends QBLinearLayout implements View.OnClickListener {
    /**
     * Hears more taps only for rows whose record is a FavoriteRecord.
     */
    public interface FavoriteItemListener {
        void onMoreClick(View view, FavoriteRecord record);
    }

    /** Height of the row's content and the room above and below it, in pixels. */
    public static final int contentHeight = ResourceUtils.dip2px(56);
    /**
     * Inside the row it serves only as the left and right margin of the text column.
     */
    public static final int margin = ResourceUtils.dip2px(4);

    private final QBImageView checkView;
    private final QBTextView titleView;
    private final QBTextView albumView;
    private final TrackActionView actionView;
    private final QBImageView moreView;
    private AudioFavoriteBean record;
    private FavoriteItemListener listener;
    private FavoritePresenter presenter;
    /**
     * When false, activation never shows the check mark. Changing it does not update a mark
     * already shown until setActivated is called again.
     */
    private boolean selectable = true;

    public FavoriteItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp is the side of both the check mark and the more icon.
        int size = ResourceUtils.dip2px(24);

        checkView = new QBImageView(context);
        checkView.setImageNormalIds(AppResources.DrawableRes2.checkbox_checked);
        checkView.setVisibility(GONE);
        addView(checkView, new LinearLayout.LayoutParams(size, size));

        QBLinearLayout texts = new QBLinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new QBTextView(context);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.titleTextSize));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        albumView = new QBTextView(context);
        albumView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.subtitleTextSize));
        albumView.setTextColorId(ToolbarResIds.textSecondary);
        albumView.setSingleLine(true);
        texts.addView(albumView);
        // Zero width with weight 1 lets the text column take only the width left after the icons
        // and actions, so a long title is cut with an ellipsis instead of pushing them off the
        // row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = lp.rightMargin = margin;
        addView(texts, lp);

        actionView = new TrackActionView(context);
        addView(actionView);

        moreView = new QBImageView(context);
        moreView.setImageNormalIds(AppResources.DrawableRes2.moreIcon);
        moreView.setOnClickListener(this);
        addView(moreView, new LinearLayout.LayoutParams(size, size));
        // setData leaves the title colour alone, so a row starts in the not-playing colour and the
        // caller must call setPlaying for each record.
        setPlaying(false);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** The list checks a row by activating its cell, which activates the row. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Both conditions are needed: an activated row with selectable false keeps the mark
        // hidden.
        checkView.setVisibility(activated && selectable ? VISIBLE : GONE);
    }

    public void setListener(FavoriteItemListener listener) {
        this.listener = listener;
    }

    public void setPresenter(FavoritePresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(AudioFavoriteBean record) {
        this.record = record;
        // A null or empty title falls back to the track id, so the row never shows a blank title
        // line.
        titleView.setText(TextUtils.isEmpty(record.title) ? record.trackId : record.title);
        albumView.setText(record.albumId);
        // Without an album id the actions are neither bound nor shown, and the album line shows
        // that empty id.
        if (!TextUtils.isEmpty(record.albumId)) {
            actionView.bindTrack(record.albumId, record.trackId);
        }
        actionView.setVisibility(TextUtils.isEmpty(record.albumId) ? GONE : VISIBLE);
    }

    public void setPlaying(boolean playing) {
        titleView.setTextColorId(playing ? ToolbarResIds.toolbarIcon06 : ToolbarResIds.textPrimary);
    }

    @Override
    public void onClick(View v) {
        // The listener branch is tried first. If it does not match, the presenter branch needs a
        // UserPlayRecord. A record of neither kind, or one with no matching receiver set, makes
        // the tap do nothing.
        if (listener != null && record instanceof FavoriteRecord) {
            listener.onMoreClick(this, (FavoriteRecord) record);
        } else if (presenter != null && record instanceof UserPlayRecord) {
            presenter.onMoreClick(this, (UserPlayRecord) record);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each detach drops the action view's listeners, whether or not setData ever bound a
        // track.
        actionView.unregisterListeners();
    }
}
