/*
 * Card that carries an astro introduction vector and a subtitle, with a height measured from that
 * content each time bind stores new data.
 */
package com.tencent.mtt.external.explorerone.model.assistant;

import SmartService.AstroIntroductionVec;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card.IntroductionView;

public class IntroductionCard extends BaseCard {
    private AstroIntroductionVec introduction = null;
    public String subtitle = null;

    public IntroductionCard(long requestTime) {
        super(requestTime);
        // Fixed type code that getCardType reports.
        this.cardType = 125;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        // Reads the introduction field, so resetHeight must follow the assignment in bind; compact
        // is also set first, because computeHeight reads it.
        this.cardHeight += IntroductionView.measureHeight(this.introduction);
    }

    public void bind(DobbySession session, DobbyResult result, AstroIntroductionVec introduction, String subtitle, boolean compact) {
        this.session = session;
        this.result = result;
        this.compact = compact;
        this.introduction = introduction;
        this.subtitle = subtitle;
        this.resetHeight();
    }

    public AstroIntroductionVec getIntroduction() {

        return this.introduction;
    }
}
