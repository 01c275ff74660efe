/*
 * Novel card that holds either a list response or a detail card and sizes itself through the novel
 * views, which receive the whole card. bindNovel and bindDetail each set one of the two fields and
 * call resetHeight. Neither clears the other, so a card bound both ways carries both when
 * measured.
 */
package com.tencent.mtt.external.explorerone.c.novel;

import SmartService.NovelResponse;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.novel.NovelViews;

/**
 * 小说卡片数据：列表或者详情.
 */
public class NovelCard extends BaseCard {

    public NovelResponse novelResponse;

    public ComplexCommCardData detail;

    public NovelCard(long time, int cardType) {
        super(time);
        this.cardType = cardType;
    }

    /**
     * Adds to computeHeight(2, 1) whatever height the novel views compute for this card's current
     * data.
     */
    @Override
    public void resetHeight() {
        super.computeHeight(2, 1);
        this.cardHeight += NovelViews.measureHeight(this);
    }

    /**
     * 绑定小说子卡片：列表
     */
    public void bindNovel(DobbySession session, DobbyResult result, NovelResponse novelResponse, boolean asMaster) {
        this.session = session;
        this.result = result;
        this.compact = asMaster;
        this.novelResponse = novelResponse;
        resetHeight();
    }

    public void bindDetail(DobbySession session, DobbyResult result, ComplexCommCardData complexCard, boolean asMaster) {
        this.session = session;
        this.result = result;
        this.compact = asMaster;
        this.detail = complexCard;
        resetHeight();
    }

    public NovelResponse getNovelResponse() {
        return novelResponse;
    }
}
