package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.UndescribedCardView;

/**
 * The card of type 5 in the map's card list (MapCardAdapter); no card data of this type is described
 * in this build.
 */
public class PagerCardView extends UndescribedCardView {
    public PagerCardView(Context context) {
        super(context);
    }
}
