/*
 * Card that carries an astro match result and a subtitle; its height is the style 2 base plus what
 * MatchView measures for that match.
 */
package com.tencent.mtt.external.explorerone.model.assistant;

import TIRI.AstroMatch;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card.MatchView;

public class MatchCard extends BaseCard {
    private AstroMatch match = null;
    public String subtitle = null;

    public MatchCard(long requestTime) {
        super(requestTime);
        this.cardType = 126;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        this.cardHeight += MatchView.measureHeight(this.match);
    }

    /**
     * Assigns compact and match before resetHeight, since the height depends on both; the subtitle
     * does not affect it. Until bind runs, match is null and the height stays at BaseCard's 300.
     */
    public void bind(DobbySession session, DobbyResult result, AstroMatch match, String subtitle, boolean compact) {
        this.session = session;
        this.result = result;
        this.compact = compact;
        this.match = match;
        this.subtitle = subtitle;
        this.resetHeight();
    }

    public AstroMatch getMatch() {
        return this.match;
    }
}
