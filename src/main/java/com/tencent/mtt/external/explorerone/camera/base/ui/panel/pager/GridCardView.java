package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;

/** The card of items of type 3. */
public class GridCardView extends CardItemView {
    public GridCardView(Context context) {
        super(context);
    }
}
