package com.tencent.mtt.external.explorerone.model.travel;

import SmartService4Flight.QueryTicketRsp;
import SmartService4TrainTicket.QueryRsp;

import android.view.ViewGroup;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData;
import com.tencent.mtt.external.explorerone.model.BaseCard;

/**
 * A ticket answer: trains (type 108), flights (135) or a general card of rows (148), the struct the
 * answer carries. The view builds one row per ticket, so it is as high as its rows.
 */
public class TicketCardData extends BaseCard {

    public TicketCardData(long time, int cardType, DobbySession session, DobbyResult result) {
        super(time);
        this.cardType = cardType;
        this.session = session;
        this.result = result;
        this.cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public QueryRsp getTrainResult() {
        return (QueryRsp) result.getResponse();
    }

    public QueryTicketRsp getFlightResult() {
        return (QueryTicketRsp) result.getResponse();
    }

    public ComplexCommCardData getComplexResult() {
        return (ComplexCommCardData) result.getResponse();
    }
}
