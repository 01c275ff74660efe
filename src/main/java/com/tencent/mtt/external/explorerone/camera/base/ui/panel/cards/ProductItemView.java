package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;

/**
 * The card of type 13 in the map's card list (MapCardAdapter); no card data of this type is described
 * in this build.
 */
public class ProductItemView extends UndescribedCardView {
    public ProductItemView(Context context) {
        super(context);
    }
}
