/*
 * Feeds SDK response objects through AnswerPage.answer, which wraps each one in a DobbyResult with
 * a domain and intent and passes it to CardManager.showResult. The checks then run on the card
 * view appended last to the assistant's card list. Text checks use texts(), which joins the
 * visible texts in tree order, each followed by '|', so a fragment like "|a|b|" means two adjacent
 * visible texts. assertWhole lays the card out and fails if any visible text is cut by an
 * enclosing box or overlaps another text. The last test taps each link-bearing card and reads the
 * URL that the browser window manager then shows.
 */
package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import SmartService.AstroIntroductionVec;
import SmartService.CRecipeData;
import SmartService.CRecipeDataResponse;
import SmartService.DirectSearchData;
import SmartService.LinkObj;
import SmartService.NewsDataObj;
import SmartService.NewsResponse;
import SmartService.SportRecord;
import SmartService.SportsDataObj;
import SmartService.SportsResponse;
import SmartService.SportsScore;
import SmartService.SportsScoreResponse;
import SmartService.StockAnswerResponse;
import SmartService.TeamSeasonStat;
import SmartService4Express.ExpressQueryRsp;
import SmartService4Express.ExpressRoute;
import TIRI.AstroFortune;
import TIRI.AstroIntroduction;
import TIRI.AstroMatch;
import TIRI.AstroMatchNode;
import TIRI.BaikeRsp;
import TIRI.BaikeSource;
import TIRI.ExchangeRsp;
import TIRI.MeasurementRsp;

import com.quadevo.facechanger.R;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.news.NewsCardItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** News, sports, knowledge and astro answers handed to the assistant as the SDK hands them: each shows its card view. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardsTest extends AnswerPage {
    /**
     * Covers the news, direct search and sports answers, checking each card's link, text order,
     * height and whether its text fits.
     */
    @Test
    public void newsAndSportsAnswersListTheirItems() {
        NewsResponse news = new NewsResponse();
        for (String title : new String[] {"one", "two"}) {
            NewsDataObj item = new NewsDataObj();
            item.title = title;
            item.source = "Daily";
            item.time = "10:00";
            item.url = "http://127.0.0.1/" + title;
            news.newsList.add(item);
        }
        // find returns the first NewsCardItemView, so its link must be the first news item's url.
        View list = answer("news", "search", news);
        assertEquals("http://127.0.0.1/one", ExplorerPageTest.find(list, NewsCardItemView.class).getLink());
        // open() clears CardManager's cards, so card 0 is this news card, and the view must take
        // the height that card reports.
        assertEquals(CardManager.getInstance().getCards().get(0).getCardHeight(), list.getLayoutParams().height);
        // The item's title, source and time must be adjacent visible texts in that order; the full
        // text dump is the failure message.
        assertTrue(texts(list), texts(list).contains("|two|Daily|10:00|"));
        assertWhole(list);
        DirectSearchData direct = new DirectSearchData();
        direct.url = "http://127.0.0.1/direct";
        View found = answer("search", "direct", direct);
        // A direct search answer also shows a NewsCardItemView, linked to its own url.
        assertEquals("http://127.0.0.1/direct", ExplorerPageTest.find(found, NewsCardItemView.class).getLink());
        // An empty news list is no answer.
        answer("news", "search", new NewsResponse());
        // Only the news card and the direct card are listed; the empty response added no view.
        assertEquals(2, cards.getChildCount());

        SportsResponse schedule = new SportsResponse();
        SportsDataObj match = new SportsDataObj();
        // This status string decides the layout: score content visible, and status content and
        // status label gone.
        match.status = "\u672a\u5f00\u59cb";
        schedule.dataList.add(match);
        schedule.link = new LinkObj();
        schedule.link.url = "http://127.0.0.1/schedule";
        View view = answer("sports", "search_schedule", schedule);
        assertWhole(view);
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_for_score).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.content_for_status).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.status).getVisibility());
        // A response of another search than the intent names shows as the search it answers.
        SportsScoreResponse scores = new SportsScoreResponse();
        scores.scoreList.add(new SportsScore());
        scores.scoreList.get(0).homeTeam.name = "Bulls";
        // The intent names a schedule, but a score response is passed, and the card must still
        // show the home team's name.
        assertTrue(texts(answer("sports", "search_schedule", scores)).contains("|Bulls|"));
        SportRecord record = new SportRecord();
        // The record has type 1 and two teams with equal wins and standing, so the rows differ
        // only by name and position.
        record.type = 1;
        record.title = "NBA";
        for (String name : new String[] {"Lakers", "Celtics"}) {
            TeamSeasonStat team = new TeamSeasonStat();
            team.teamName = name;
            team.wins = 50;
            team.standing = "0.610";
            record.stats.add(team);
        }
        View table = answer("sports", "record", record);
        // The second team's row starts with 2, its place in the record's list, then name, wins, a
        // 0 and the standing.
        assertTrue(texts(table), texts(table).contains("|2|Celtics|50|0|0.610|"));
        assertWhole(table);
    }

    @Test
    public void knowledgeAndAstroAnswersShowTheirCards() {
        // Each answer here is checked for one shown text, and the larger cards are also checked
        // with assertWhole.
        BaikeRsp baike = new BaikeRsp();
        baike.title = "Panda";
        baike.summary = "A bear of China";
        baike.linkUrl = "http://127.0.0.1/item/%E5%A4%A7%E7%86%8A%E7%8C%AB/34935?fromtitle=panda&fromid=36";
        baike.source = new BaikeSource();
        baike.source.name = "\u767e\u5ea6\u767e\u79d1";
        baike.source.iconUrl = "http://127.0.0.1/baike.png";
        baike.source.url = "http://127.0.0.1/baike";
        View entry = answer("baike", "search", baike);
        assertNotNull(ExplorerPageTest.withText(entry, "Panda"));
        assertWhole(entry);
        StockAnswerResponse stock = new StockAnswerResponse();
        stock.text = "up 2%";
        assertNotNull(ExplorerPageTest.withText(answer("stock", "search", stock), "up 2%"));
        ExchangeRsp exchange = new ExchangeRsp();
        exchange.fromAmount = "1";
        exchange.fromCurrency = "USD";
        answer("exchange", "convert", exchange);
        // The exchange card's text begins with the amount and currency followed by '='.
        assertTrue(ExplorerPageTest.lastCardText(cards).startsWith("1USD="));
        MeasurementRsp measure = new MeasurementRsp();
        measure.answer = "1 km = 1000 m";
        answer("measure", "convert", measure);
        // The measurement answer is shown verbatim as the card's whole text.
        assertEquals("1 km = 1000 m", ExplorerPageTest.lastCardText(cards));
        ExpressQueryRsp express = new ExpressQueryRsp();
        express.info.company.name = "SF";
        express.info.number = "42";
        express.info.routes.add(new ExpressRoute());
        express.info.routes.get(0).content = "Shenzhen";
        View parcel = answer("express", "search", express);
        // The parcel card shows a fixed status, then company and number joined by " - ", then the
        // first route's content after a fixed label and a colon.
        assertTrue(texts(parcel), texts(parcel).contains("|\u5728\u9014\u4e2d|SF - 42|\u7269\u6d41\u52a8\u6001:Shenzhen|"));
        assertWhole(parcel);

        CRecipeDataResponse recipes = new CRecipeDataResponse();
        for (String name : new String[] {"soup", "rice"}) {
            CRecipeData recipe = new CRecipeData();
            recipe.name = name;
            recipes.recipes.add(recipe);
        }
        // The second recipe's name must appear, so the card lists more than one recipe.
        assertNotNull(ExplorerPageTest.withText(answer("recipe", "search", recipes), "rice"));
        AstroFortune fortune = new AstroFortune();
        fortune.title = "Leo today";
        // A long description, so assertWhole checks that its wrapped lines fit inside the card.
        fortune.description = "\u4eca\u5929\u5de5\u4f5c\u987a\u5229\uff0c\u670b\u53cb\u76f8\u52a9\uff0c\u65e7\u8ba1\u5212\u6709\u65b0\u8fdb\u5c55\uff0c\u665a\u4e0a\u4f1a\u6536\u5230\u597d\u6d88\u606f\uff0c\u5b9c\u65e9\u70b9\u4f11\u606f\u3002";
        View astro = answer("astro", "fortune", fortune);
        assertNotNull(ExplorerPageTest.withText(astro, "Leo today"));
        assertWhole(astro);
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
        // The match card joins the two signs with " VS ".
        assertNotNull(ExplorerPageTest.withText(answer("astro", "match", pair), "Leo VS Aries"));
    }

    /** A tap on an encyclopedia or astro card opens the page its answer links to. */
    @Test
    public void knowledgeAndAstroCardsOpenTheirPagesWhenTapped() {
        BaikeRsp baike = new BaikeRsp();
        baike.title = "Panda";
        baike.linkUrl = "http://127.0.0.1/panda";
        AstroFortune fortune = new AstroFortune();
        fortune.url = "http://127.0.0.1/fortune";
        AstroIntroductionVec introductions = new AstroIntroductionVec();
        introductions.introductions.add(new AstroIntroduction());
        introductions.url = "http://127.0.0.1/introduction";
        AstroMatch pair = new AstroMatch();
        pair.nodes.add(new AstroMatchNode());
        pair.url = "http://127.0.0.1/match";
        Object[] answers = {baike, fortune, introductions, pair};
        // pages[i] is the url each answers[i] must open when tapped.
        String[] pages = {baike.linkUrl, fortune.url, introductions.url, pair.url};
        for (int i = 0; i < answers.length; i++) {
            // CardManager's list is emptied before each answer, while the card views stay;
            // answer() still returns the newest view.
            CardManager.getInstance().getCards().clear();
            // All three astro answers go with the intent "search", and each must still open its
            // own url.
            tap(answer(i == 0 ? "baike" : "astro", "search", answers[i]));
            assertEquals(pages[i], BrowserWindowManager.getInstance().getCurrentWebView().getUrl());
            // Back returns to the assistant and the looper is drained, so the next answer is added
            // to the assistant page.
            host.get().onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }
}
