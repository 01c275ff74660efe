/*
 * Card answering a measurement query with the answer text of a MeasurementRsp. bind stores the
 * session, result, response and compact flag, then calls resetHeight. resetHeight adds the wrapped
 * answer-text height, at the card text size over the content width, to computeHeight(2, 1).
 */
package com.tencent.mtt.external.explorerone.c.measure;

import TIRI.MeasurementRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class MeasurementCard extends BaseCard {

    private MeasurementRsp measurementRsp;

    /**
     * Reads measurementRsp.answer directly, so it must run only after bind has set a response.
     */
    @Override
    public void resetHeight() {
        super.computeHeight(2, 1);
        // 计算内容文本高度
        int width = ExplorerUtils.getContentWidth(true);

        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size),
                width,
                measurementRsp.answer);
    }

    public MeasurementCard() {
        super(0);
    }

    /** Binds the answer's measurement response. */
    public void bind(DobbySession session, DobbyResult result, MeasurementRsp measurementRsp, boolean compact) {
        this.session = session;
        this.result = result;
        this.measurementRsp = measurementRsp;
        this.compact = compact;
        resetHeight();
    }

    public MeasurementRsp getMeasurementRsp() {
        return measurementRsp;
    }

}
