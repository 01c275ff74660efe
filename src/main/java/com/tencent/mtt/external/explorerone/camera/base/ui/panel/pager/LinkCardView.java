package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;

/** The card of items of type 2. */
public class LinkCardView extends CardItemView {
    public LinkCardView(Context context) {
        super(context);
    }
}
