package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;

/** The card of items of type 4. */
public class ImageCardView extends CardItemView {
    public ImageCardView(Context context) {
        super(context);
    }
}
