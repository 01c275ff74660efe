package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;

/**
 * The card of type 16 in the map's card list (MapCardAdapter); no card data of this type is described
 * in this build.
 */
public class ButtonRowView extends UndescribedCardView {
    public ButtonRowView(Context context) {
        super(context);
    }
}
