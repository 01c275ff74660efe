package com.tencent.mtt.external.explorerone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import SmartService.LinkObj;
import SmartService.NewsDataObj;
import SmartService.NewsResponse;
import SmartService.SportsDataObj;
import SmartService.SportsResponse;
import SmartService.SportsScore;
import SmartService.SportsScoreResponse;

import com.quadevo.facechanger.AppResources;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.c.news.NewsCard;
import com.tencent.mtt.external.explorerone.c.sports.SportsScheduleCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerCardModelsTest {

    @Test
    public void scheduleCardTakesTheResponseOfItsSearchTypeAndSizesByItems() {
        SportsResponse rsp = new SportsResponse();
        rsp.dataList.add(new SportsDataObj());
        rsp.scoreList.add(new SportsScore());
        rsp.link = new LinkObj();
        rsp.link.title = "source";
        DobbyResult result = new DobbyResult("sports", "search_schedule", rsp, null);
        SportsScheduleCard card = new SportsScheduleCard(7L);

        assertTrue(card.bindSearch(new DobbySession("s1"), result, "search_schedule", null, false));
        assertEquals(2, card.items.size());
        assertSame(rsp.link, card.linkObj);
        assertEquals("s1", card.session.id);
        assertEquals("sports", card.result.getFromPage());
        int perItem = ResourceUtils.getDimensionPixelSize(AppResources.dimen.schedule_time_height)
                + ResourceUtils.getDimensionPixelSize(AppResources.dimen.schedule_item_height);
        SportsScheduleCard empty = new SportsScheduleCard(7L);
        empty.computeHeight(2, 2);
        int base = empty.cardHeight + ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_footer_height)
                + ResourceUtils.getDimensionPixelSize(AppResources.dimen.source_line_height);
        assertEquals(base + 2 * perItem, card.getCardHeight());

        DobbyResult scores = new DobbyResult("sports", "search_score", new SportsScoreResponse(), null);
        assertFalse(new SportsScheduleCard(8L).bindSearch(null, scores, "search_score", null, false));
    }

    @Test
    public void newsCardCountsAtMostTenRows() {
        NewsResponse rsp = new NewsResponse();
        for (int i = 0; i < 12; i++) {
            rsp.newsList.add(new NewsDataObj());
        }
        NewsCard card = new NewsCard(1L, 107);
        assertTrue(card.bindNews(null, null, rsp, false));
        NewsCard base = new NewsCard(1L, 107);
        base.computeHeight(2, 1);
        assertEquals(base.cardHeight + 10 * ResourceUtils.getDimensionPixelSize(AppResources.dimen.news_item_height)
                + ResourceUtils.getDimensionPixelSize(AppResources.dimen.news_list_bottom_height), card.getCardHeight());

        assertFalse(new NewsCard(1L, 107).bindNews(null, null, new NewsResponse(), false));
    }
}
