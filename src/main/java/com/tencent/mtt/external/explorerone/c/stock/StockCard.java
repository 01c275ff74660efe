/*
 * Card answering a stock query with the answer text of a StockAnswerResponse. bind stores the
 * session, result, response and compact flag, fixes the card type, then calls resetHeight.
 * resetHeight adds the wrapped answer-text height, at the card text size over the content width,
 * to computeHeight(2, 1).
 */
package com.tencent.mtt.external.explorerone.c.stock;

import SmartService.StockAnswerResponse;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class StockCard extends BaseCard {

    private StockAnswerResponse stockAnswer;

    /**
     * stockAnswer is read without a null check, so resetHeight must only run after bind.
     */
    @Override
    public void resetHeight() {
        super.computeHeight(2, 1);
        // 计算内容文本高度
        int width = ExplorerUtils.getContentWidth(true);

        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size),
                width,
                stockAnswer.answer);
    }

    public StockCard() {
        super(0);
    }

    /** Binds the answer's stock response; the card is the tip card (type 117). */
    public void bind(DobbySession session, DobbyResult result, StockAnswerResponse stockAnswer, boolean compact) {
        this.session = session;
        this.result = result;
        this.stockAnswer = stockAnswer;
        this.compact = compact;
        this.cardType = 117;
        resetHeight();
    }

    public StockAnswerResponse getStockAnswer() {
        return stockAnswer;
    }
}
