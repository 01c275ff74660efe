package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;

/**
 * The card of type 10 in the map's card list (MapCardAdapter); no card data of this type is described
 * in this build.
 */
public class LinkView extends UndescribedCardView {
    public LinkView(Context context) {
        super(context);
    }
}
