package com.tencent.mtt.external.reader.image.imageset;

import android.view.View;

import com.tencent.mtt.external.reader.image.imageset.ui.PictureSetItem;

/** Taps on the picture-set top bar: the title and the items of its menu. */
public interface PictureSetClickListener {
    void onTitleClick(View view, String url);

    boolean isMenuItemEnabled(int itemId);

    void onMenuItemClick(PictureSetItem item);
}
