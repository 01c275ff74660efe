/*
 * Card built from a semantic answer that holds a status listener besides the session and result;
 * its height is a fixed sum computed once at construction.
 */
package com.tencent.mtt.external.explorerone.model;

import SmartAssistant.SemanticResponse;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.view.DobbyVoiceHelper;

public class SemanticCard extends BaseCard {
    public ExpressStatus listener;

    public SemanticCard(long requestTime, int type) {
        super(requestTime);
        this.cardType = type;
        this.resetHeight();
    }

    @Override
    public void resetHeight() {
        // Style 3 gives a base of zeroOffset, then the three voice helper heights are added. bind
        // does not recompute, so the height is settled when the constructor calls this.
        this.computeHeight(3, 1);
        this.cardHeight += DobbyVoiceHelper.titleHeight;
        this.cardHeight += DobbyVoiceHelper.contentHeight;
        this.cardHeight += DobbyVoiceHelper.footerHeight;
    }

    public void bind(DobbySession session, DobbyResult result, ExpressStatus listener) {
        this.session = session;
        this.result = result;
        this.listener = listener;
    }

    public SemanticResponse getSemanticResponse() {
        return this.result == null ? null : this.result.getSemanticResponse();
    }
}
