package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;

/** The card of items of type 0. */
public class TextCardView extends CardItemView {
    public TextCardView(Context context) {
        super(context);
    }
}
