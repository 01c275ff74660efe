/*
 * Card holding an express query response; its height is the style 2 base plus a fixed resource
 * height, so the response itself never changes the size.
 */
package com.tencent.mtt.external.explorerone.model.express;

import SmartService4Express.ExpressQueryRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class ExpressCard extends BaseCard {
    private ExpressQueryRsp expressInfo;

    public ExpressCard(long requestTime) {
        super(requestTime);
        this.cardType = 105;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.expressCardHeight);
    }

    /**
     * Stores compact before resetHeight, since computeHeight reads it; until this runs, the height
     * stays at BaseCard's 300.
     */
    public void bind(DobbySession session, DobbyResult result, ExpressQueryRsp data, boolean compact) {
        this.session = session;
        this.result = result;
        this.expressInfo = data;
        this.compact = compact;
        this.resetHeight();
    }

    public ExpressQueryRsp getExpressInfo() {
        return this.expressInfo;
    }
}
