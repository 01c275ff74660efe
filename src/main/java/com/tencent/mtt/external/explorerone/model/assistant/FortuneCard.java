/*
 * Card that carries an astro fortune and a subtitle; bind stores them with the session, result and
 * compact flag, then recomputes the height.
 */
package com.tencent.mtt.external.explorerone.model.assistant;

import TIRI.AstroFortune;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card.FortuneView;

public class FortuneCard extends BaseCard {
    private AstroFortune fortune = null;
    public String subtitle = null;

    public FortuneCard(long requestTime) {
        super(requestTime);
        this.cardType = 124;
    }

    @Override
    public void resetHeight() {
        // The height is the style 2 base plus a fixed item height, so it does not depend on the
        // fortune; until bind runs, it stays at the 300 set in BaseCard.
        super.computeHeight(2, 2);
        this.cardHeight += FortuneView.getItemHeight();
    }

    public void bind(DobbySession session, DobbyResult result, AstroFortune fortune, String subtitle, boolean compact) {
        this.session = session;
        this.result = result;
        this.compact = compact;
        this.fortune = fortune;
        this.subtitle = subtitle;
        this.resetHeight();
    }

    public AstroFortune getFortune() {
        return this.fortune;
    }
}
