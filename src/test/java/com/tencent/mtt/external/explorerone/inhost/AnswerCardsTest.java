package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import SmartService.AstroIntroductionVec;
import SmartService.CRecipeData;
import SmartService.CRecipeDataResponse;
import SmartService.DirectSearchData;
import SmartService.NewsDataObj;
import SmartService.NewsResponse;
import SmartService.SportRecord;
import SmartService.SportsDataObj;
import SmartService.SportsResponse;
import SmartService.StockAnswerResponse;
import SmartService.TeamSeasonStat;
import SmartService4Express.ExpressQueryRsp;
import TIRI.AstroFortune;
import TIRI.AstroIntroduction;
import TIRI.AstroMatch;
import TIRI.AstroMatchNode;
import TIRI.BaikeRsp;
import TIRI.ExchangeRsp;
import TIRI.MeasurementRsp;

import com.quadevo.facechanger.R;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.news.NewsCardItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News, sports, knowledge and astro answers handed to the assistant as the SDK hands them: each shows its card view. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardsTest extends AnswerPage {
    @Test
    public void newsAndSportsAnswersListTheirItems() {
        NewsResponse news = new NewsResponse();
        for (String title : new String[] {"one", "two"}) {
            NewsDataObj item = new NewsDataObj();
            item.title = title;
            item.url = "http://127.0.0.1/" + title;
            news.newsList.add(item);
        }
        View list = answer("news", "search", news);
        assertEquals("http://127.0.0.1/one", ExplorerPageTest.find(list, NewsCardItemView.class).getLink());
        assertEquals(CardManager.getInstance().getCards().get(0).getCardHeight(), list.getLayoutParams().height);
        DirectSearchData direct = new DirectSearchData();
        direct.url = "http://127.0.0.1/direct";
        View found = answer("search", "direct", direct);
        assertEquals("http://127.0.0.1/direct", ExplorerPageTest.find(found, NewsCardItemView.class).getLink());
        // An empty news list is no answer.
        answer("news", "search", new NewsResponse());
        assertEquals(2, cards.getChildCount());

        SportsResponse schedule = new SportsResponse();
        SportsDataObj match = new SportsDataObj();
        match.status = "\u672a\u5f00\u59cb";
        schedule.dataList.add(match);
        View view = answer("sports", "search_schedule", schedule);
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_for_score).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.content_for_status).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.status).getVisibility());
        SportRecord record = new SportRecord();
        record.type = 1;
        TeamSeasonStat team = new TeamSeasonStat();
        team.teamName = "Lakers";
        record.stats.add(team);
        assertNotNull(ExplorerPageTest.withText(answer("sports", "record", record), "Lakers"));
    }

    @Test
    public void knowledgeAndAstroAnswersShowTheirCards() {
        BaikeRsp baike = new BaikeRsp();
        baike.title = "Panda";
        assertNotNull(ExplorerPageTest.withText(answer("baike", "search", baike), "Panda"));
        StockAnswerResponse stock = new StockAnswerResponse();
        stock.text = "up 2%";
        assertNotNull(ExplorerPageTest.withText(answer("stock", "search", stock), "up 2%"));
        ExchangeRsp exchange = new ExchangeRsp();
        exchange.fromAmount = "1";
        exchange.fromCurrency = "USD";
        answer("exchange", "convert", exchange);
        assertTrue(ExplorerPageTest.lastCardText(cards).startsWith("1USD="));
        MeasurementRsp measure = new MeasurementRsp();
        measure.answer = "1 km = 1000 m";
        answer("measure", "convert", measure);
        assertEquals("1 km = 1000 m", ExplorerPageTest.lastCardText(cards));
        ExpressQueryRsp express = new ExpressQueryRsp();
        express.info.company.name = "SF";
        express.info.number = "42";
        assertNotNull(ExplorerPageTest.withText(answer("express", "search", express), "SF - 42"));

        CRecipeDataResponse recipes = new CRecipeDataResponse();
        for (String name : new String[] {"soup", "rice"}) {
            CRecipeData recipe = new CRecipeData();
            recipe.name = name;
            recipes.recipes.add(recipe);
        }
        assertNotNull(ExplorerPageTest.withText(answer("recipe", "search", recipes), "rice"));
        AstroFortune fortune = new AstroFortune();
        fortune.title = "Leo today";
        assertNotNull(ExplorerPageTest.withText(answer("astro", "fortune", fortune), "Leo today"));
        AstroIntroductionVec introductions = new AstroIntroductionVec();
        AstroIntroduction leo = new AstroIntroduction();
        leo.description = "Jul 23 - Aug 22";
        introductions.introductions.add(leo);
        assertNotNull(ExplorerPageTest.withText(answer("astro", "introduction", introductions), "Jul 23 - Aug 22"));
        AstroMatch pair = new AstroMatch();
        AstroMatchNode node = new AstroMatchNode();
        node.firstSign = "Leo";
        node.secondSign = "Aries";
        pair.nodes.add(node);
        assertNotNull(ExplorerPageTest.withText(answer("astro", "match", pair), "Leo VS Aries"));
    }
}
