/*
 * A plain View drawn as a solid bar in the divider colour, at least the divider dimension tall. It
 * takes no listener and shows no data.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.quadevo.facechanger.AppResources;

/** The card of type 26 in the map's card list: a divider line between two cards. */
public class DividerCardView extends View implements CardHost {

    public DividerCardView(Context context) {
        super(context);
        setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.dividerColor));
        setMinimumHeight(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dividerWidth));
    }

    /**
     * Overriding this setter name ends the CardHost default chain, whose three setter names would
     * otherwise call each other without end.
     */
    @Override
    public void setListener(CardListener listener) {
    }

    /**
     * Overriding bindData likewise ends the bindData/bindItem loop; the data passed in is ignored.
     */
    @Override
    public void bindData(CardData2 data) {
    }
}
