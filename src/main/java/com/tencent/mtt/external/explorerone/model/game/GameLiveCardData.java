package com.tencent.mtt.external.explorerone.model.game;

import SmartService.QBGameLiveRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card2.GameLiveCardView;

/** A game live answer: the answer's QBGameLiveRsp, as high as its view lays it out. */
public class GameLiveCardData extends BaseCard {

    public GameLiveCardData(long time, DobbySession session, DobbyResult result) {
        super(time);
        this.session = session;
        this.result = result;
        this.cardHeight = GameLiveCardView.computeHeight(getResponse());
    }

    public QBGameLiveRsp getResponse() {
        return (QBGameLiveRsp) result.getResponse();
    }
}
