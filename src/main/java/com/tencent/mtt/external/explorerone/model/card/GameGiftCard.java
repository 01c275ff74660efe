package com.tencent.mtt.external.explorerone.model.card;

import SmartService.QBGameGiftRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card2.GameGiftListView;

/** A game gift answer: the answer's QBGameGiftRsp, as high as its view lays it out. */
public class GameGiftCard extends BaseCard {

    public GameGiftCard(long time, DobbySession session, DobbyResult result) {
        super(time);
        this.session = session;
        this.result = result;
        this.cardHeight = GameGiftListView.calculateHeight(getGiftResponse());
    }

    public QBGameGiftRsp getGiftResponse() {
        return (QBGameGiftRsp) result.getResponse();
    }
}
