/*
 * Builds one list cell as a frame with a cover image at the back and a white two-line caption,
 * bold title over smaller subtitle, pinned to its bottom edge. The constructor fixes the size the
 * cover is decoded at, and bindAlbum fills caption and cover from a StoryAlbum on each bind, so a
 * reused cell can be bound again any number of times.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.external.story.model.StoryScheduler;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** One album of the album list: its cover across the list, its title and days over the cover's foot. */
public class StoryAlbumCell extends QBFrameLayout {
    private final int coverWidth;
    private final int coverHeight;
    private final AlbumCoverView cover;
    private final QBTextView title;
    private final QBTextView subtitle;

    /** width and height: the list's; the cover is no larger. */
    public StoryAlbumCell(Context context, int width, int height) {
        super(context);
        int itemHeight = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon143);
        // Clamped to at least 1 so the decode width passed on is never zero or negative; a width
        // of 0 before layout becomes 1.
        coverWidth = Math.max(1, width);
        // A non-positive height falls back to the resource item height; otherwise the smaller of
        // the two is used, so if the item height were 430 px, a height of 500 would give 430.
        coverHeight = height > 0 ? Math.min(height, itemHeight) : itemHeight;
        cover = new AlbumCoverView(context);
        addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        QBLinearLayout texts = new QBLinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int margin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
        texts.setPadding(margin, margin, margin, margin);
        title = new QBTextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        texts.addView(title);
        subtitle = new QBTextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
        subtitle.setTextColor(Color.WHITE);
        subtitle.setSingleLine();
        texts.addView(subtitle);
        addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void bindAlbum(StoryAlbum album) {
        title.setText(album.title);
        subtitle.setText(album.subtitle);
        // With no cover path the image is set to null, so nothing stays from an earlier bind;
        // otherwise the picture is decoded at the size fixed in the constructor.
        cover.setImage(album.coverPath == null ? null : StoryScheduler.decodeBitmap(coverWidth, coverHeight, album.coverPath));
    }
}
