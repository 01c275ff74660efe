package com.tencent.mtt.external.explorerone.model.game;

import SmartService.QBGameNewsRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card2.GameNewsCardView;

/** A game news answer: the answer's QBGameNewsRsp, as high as its view lays it out. */
public class GameNewsCardData extends BaseCard {

    public GameNewsCardData(long time, DobbySession session, DobbyResult result) {
        super(time);
        this.session = session;
        this.result = result;
        this.cardHeight = GameNewsCardView.computeHeight(getResponse());
    }

    public QBGameNewsRsp getResponse() {
        return (QBGameNewsRsp) result.getResponse();
    }
}
