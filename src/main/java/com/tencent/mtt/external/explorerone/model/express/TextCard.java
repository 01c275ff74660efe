/*
 * Card showing text for an express query, with a status source, a loading flag and a fixed height
 * that bind recomputes.
 */
package com.tencent.mtt.external.explorerone.model.express;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class TextCard extends BaseCard {
    public ExpressStatus dataSource;
    public String text = null;
    /**
     * Tells text set through setText, even to null, apart from the initial null.
     */
    public boolean textSet = false;
    public boolean loading = false;

    public TextCard(long requestTime) {
        super(requestTime);
        this.cardType = 106;
        this.loading = false;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textCardHeight);
    }

    public void bind(DobbySession session, DobbyResult result, ExpressStatus listener, boolean compact) {
        this.session = session;
        this.result = result;
        this.dataSource = listener;
        this.compact = compact;
        // Each bind clears loading, so a rebound card never starts in the loading state.
        this.loading = false;
        this.resetHeight();
    }

    /**
     * Does not recompute the height, since the height does not depend on the text.
     */
    public void setText(String text) {
        this.text = text;
        this.textSet = true;
    }
}
