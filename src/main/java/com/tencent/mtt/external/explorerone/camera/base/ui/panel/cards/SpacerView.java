package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.quadevo.facechanger.AppResources;

/** The card of type 25 in the map's card list: an empty gap of the card spacing between two cards. */
public class SpacerView extends View implements CardHost {

    public SpacerView(Context context) {
        super(context);
        setMinimumHeight(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing));
    }

    @Override
    public void setListener(CardListener listener) {
    }

    @Override
    public void bindData(CardData2 data) {
    }
}
