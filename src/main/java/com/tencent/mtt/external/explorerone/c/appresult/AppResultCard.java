/*
 * Holds an app-search response for a card of type 132 and sizes the card from it. bind stores the
 * session, result, response and compact flag, then calls resetHeight. resetHeight adds the height
 * the app result views measure for that response to the base from computeHeight(2, 2), so the
 * response has to be stored before measuring.
 */
package com.tencent.mtt.external.explorerone.c.appresult;

import SmartService.QBAppResponse;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.external.explorerone.model.card.AppListCard;
import com.tencent.mtt.external.explorerone.view.appresult.AppResultViews;

public class AppResultCard extends AppListCard {

    private QBAppResponse appResponse;

    public AppResultCard(long time) {
        super(time);
        this.cardType = 132;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        this.cardHeight += AppResultViews.measureHeight(this.appResponse);
    }

    public void bind(DobbySession session, DobbyResult result, QBAppResponse rsp, boolean asMaster) {
        this.session = session;
        this.result = result;
        this.appResponse = rsp;
        this.compact = asMaster;
        resetHeight();
    }

    public QBAppResponse getAppResponse() {
        return appResponse;
    }
}
