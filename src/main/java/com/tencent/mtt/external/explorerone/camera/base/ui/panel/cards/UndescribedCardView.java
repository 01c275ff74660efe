package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/**
 * A card of the map's card list (MapCardAdapter) of a type whose card data is not described in
 * this build: the card keeps what it is bound to and tells its listener of a tap.
 */
public class UndescribedCardView extends QBFrameLayout implements CardHost, View.OnClickListener {
    private CardListener listener;
    private CardData2 data;

    public UndescribedCardView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(CardData2 data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCardClick(data, 0);
        }
    }
}
