package com.tencent.mtt.external.explorerone.model;

import MTT.Movie_CinemaRsp;
import MTT.Movie_MovieRsp;
import SmartAssistant.DobbyWeatherServiceRes;
import SmartAssistant.Semantic;
import SmartAssistant.SemanticSlot;
import SmartService.AstroIntroductionVec;
import SmartService.CRecipeDataResponse;
import SmartService.DirectSearchData;
import SmartService.MusicResponse;
import SmartService.NewsResponse;
import SmartService.NovelResponse;
import SmartService.QBAppResponse;
import SmartService.QBGameGiftRsp;
import SmartService.QBGameLiveRsp;
import SmartService.QBGameNewsRsp;
import SmartService.SportRecord;
import SmartService.SportsChannelResponse;
import SmartService.SportsResponse;
import SmartService.SportsScoreResponse;
import SmartService.SportsStatusResponse;
import SmartService.SportsTimeResponse;
import SmartService.StockAnswerResponse;
import SmartService.SurroundSpotRsp;
import SmartService4Express.ExpressQueryRsp;
import SmartService4Flight.QueryTicketRsp;
import SmartService4TrainTicket.QueryRsp;
import TIRI.AstroFortune;
import TIRI.AstroMatch;
import TIRI.BaikeRsp;
import TIRI.ExchangeRsp;
import TIRI.MeasurementRsp;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.DobbyAssistant;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData;
import com.tencent.common.utils.JceStructUtils;
import com.tencent.mtt.external.explorerone.c.appresult.AppResultCard;
import com.tencent.mtt.external.explorerone.c.input.TextInputCard;
import com.tencent.mtt.external.explorerone.c.input.UrlCard;
import com.tencent.mtt.external.explorerone.c.measure.MeasurementCard;
import com.tencent.mtt.external.explorerone.c.news.NewsCard;
import com.tencent.mtt.external.explorerone.c.novel.NovelCard;
import com.tencent.mtt.external.explorerone.c.sports.SportRecordCard;
import com.tencent.mtt.external.explorerone.c.sports.SportsScheduleCard;
import com.tencent.mtt.external.explorerone.c.stock.StockCard;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyPage;
import com.tencent.mtt.external.explorerone.model.assistant.FortuneCard;
import com.tencent.mtt.external.explorerone.model.assistant.IntroductionCard;
import com.tencent.mtt.external.explorerone.model.assistant.MatchCard;
import com.tencent.mtt.external.explorerone.model.assistant.RecipeCard;
import com.tencent.mtt.external.explorerone.model.baike.BaikeCard;
import com.tencent.mtt.external.explorerone.model.card.GameGiftCard;
import com.tencent.mtt.external.explorerone.model.exchange.ExchangeCard;
import com.tencent.mtt.external.explorerone.model.express.ExpressCard;
import com.tencent.mtt.external.explorerone.model.game.GameLiveCardData;
import com.tencent.mtt.external.explorerone.model.game.GameNewsCardData;
import com.tencent.mtt.external.explorerone.model.movie.CinemaCard;
import com.tencent.mtt.external.explorerone.model.movie.MovieCard;
import com.tencent.mtt.external.explorerone.model.music.MusicCard;
import com.tencent.mtt.external.explorerone.model.music.MusicTrack;
import com.tencent.mtt.external.explorerone.model.travel.TicketCardData;
import com.tencent.mtt.external.explorerone.model.travel.TravelCard;
import com.tencent.mtt.external.explorerone.model.weather.WeatherEvent;
import com.tencent.mtt.external.explorerone.view.music.MusicController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The assistant's conversation: the list of cards the page shows. A query puts the user's words
 * on the list and a waiting answer card after them, asks the assistant SDK, and puts the answer's
 * card in its place (see answerCard). Cancelled loads drop their answer.
 */
public class CardManager {
    public static final int LOAD_ALL = -1;
    public static final int SOURCE_VOICE = 1;
    public static final int SOURCE_TEXT = 2;
    /** Sent by tapping a tip, or by the play bar. */
    public static final int FROM_TIP = 3;
    public static final int FROM_PLAY_BAR = 4;
    public static final int VOICE_STATE_IDLE = 0;
    public static final int VOICE_STATE_LISTENING = 1;
    /** A date slot's day as the travel form writes it. */
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})月(\\d{1,2})日");

    private static CardManager instance;
    private static int voiceState = VOICE_STATE_IDLE;

    private final List<BaseCard> cards = new ArrayList<BaseCard>();
    /** Bumped by cancelLoad; an answer of an older generation is dropped. */
    private int generation;
    /** The page that shows the cards; told when the list changes. */
    public DobbyPage page;
    /** Position of the card whose form field is being typed into; -1 for none. */
    private int focusIndex = -1;
    /** Position of the form card being filled in; -1 for none. */
    private int cardIndex = -1;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public static void cancelLoad(int which) {
        CardManager manager = getInstance();
        manager.generation++;
        boolean removed = false;
        for (int i = manager.cards.size() - 1; i >= 0; i--) {
            BaseCard card = manager.cards.get(i);
            if (card instanceof TextInputCard && ((TextInputCard) card).initialFlag) {
                manager.cards.remove(i);
                removed = true;
            }
        }
        if (removed) {
            manager.changed();
        }
    }

    public static void setVoiceState(int state) {
        voiceState = state;
    }

    public static int getVoiceState() {
        return voiceState;
    }

    public List<BaseCard> getCards() {
        return cards;
    }

    public int indexOf(BaseCard card) {
        return cards.indexOf(card);
    }

    public int getCardIndex(BaseCard card) {
        return indexOf(card);
    }

    public void setCardIndex(int index) {
        cardIndex = index;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /** Focuses the form card whose query id is id (-1: none). */
    public void select(int id) {
        int index = -1;
        for (int i = 0; id != -1 && i < cards.size(); i++) {
            BaseCard card = cards.get(i);
            if (card instanceof TravelCard && ((TravelCard) card).info.id == id) {
                index = i;
            }
        }
        setFocusIndex(index);
    }

    /** The hint of the shared text field over card's form field (the flight number form, 150), else null. */
    public String getHint(BaseCard card) {
        return card != null && card.getCardType() == 150 ? "请输入航班号" : null;
    }

    /**
     * Puts an answer that came without a waiting card (a form's) at the end of the list; an
     * answer with no card adds nothing.
     */
    public void showResult(DobbySession session, DobbyResult result) {
        BaseCard card = answerCard(session, result, System.currentTimeMillis());
        if (card != null) {
            cards.add(card);
            open(card);
            changed();
        }
    }

    public void sendQuery(final String query, int source) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        setVoiceState(VOICE_STATE_IDLE);
        final long time = System.currentTimeMillis();
        cards.add(new TextInputCard(query, time, false));
        final TextInputCard answer = new TextInputCard("", time, true);
        answer.queryInfo = new BaseCard.QueryInfo(query, String.valueOf(time));
        cards.add(answer);
        changed();
        final int asked = generation;
        DobbyAssistant.query(query, new DobbyAssistant.Callback() {
            @Override
            public void onResult(DobbySession session, DobbyResult result) {
                if (asked != generation || indexOf(answer) < 0) {
                    return;
                }
                BaseCard card = answerCard(session, result, time);
                if (card == null) {
                    // No answer: the answer card tells the user so and goes.
                    answer.bindText(session, result, null);
                    cards.remove(answer);
                } else {
                    card.queryInfo = answer.queryInfo;
                    cards.set(indexOf(answer), card);
                    open(card);
                }
                changed();
            }
        });
    }

    /**
     * The card of an answer: a web address, a text, a travel form holding the places asked about,
     * a novel list, the music put on the player, or the card that binds the answer's response
     * (weather, movies, cinemas or spots, stock, exchange, measurement, encyclopedia, recipes,
     * astro fortune, introduction or match, news, sports, express, tickets, apps, game gifts, live
     * or news); null for an answer with none.
     */
    private BaseCard answerCard(DobbySession session, DobbyResult result, long time) {
        Object response = result.getResponse();
        BaseCard card;
        if ("url".equals(result.getDomain()) && response instanceof String) {
            card = new UrlCard((String) response, time, null);
        } else if (response instanceof String) {
            TextInputCard text = new TextInputCard("", time, true);
            text.bindText(session, result, (String) response);
            card = text;
        } else if (response instanceof Semantic) {
            card = travelCard((Semantic) response, time);
        } else if (response instanceof NovelResponse) {
            NovelCard novel = new NovelCard(time, 0);
            novel.bindNovel(session, result, (NovelResponse) response, false);
            card = novel;
        } else if (response instanceof MusicResponse && !((MusicResponse) response).songList.isEmpty()) {
            List<MusicTrack> tracks = new ArrayList<MusicTrack>();
            for (MusicResponse.Song song : ((MusicResponse) response).songList) {
                tracks.add(new MusicTrack(song.title, song.singer, song.url));
            }
            MusicController.getInstance().setPlaylist(tracks);
            MusicController.getInstance().play(tracks.get(0));
            card = new MusicCard(time);
        } else if (response instanceof DobbyWeatherServiceRes) {
            card = new WeatherEvent(time, (DobbyWeatherServiceRes) response);
        } else if (response instanceof Movie_MovieRsp) {
            card = new MovieCard(time, (Movie_MovieRsp) response);
        } else if (response instanceof Movie_CinemaRsp) {
            card = new CinemaCard(time, (Movie_CinemaRsp) response);
        } else if (response instanceof SurroundSpotRsp) {
            card = new CinemaCard(time, (SurroundSpotRsp) response);
        } else if (response instanceof StockAnswerResponse) {
            StockCard stock = new StockCard();
            stock.bind(session, result, (StockAnswerResponse) response, false);
            card = stock;
        } else if (response instanceof ExchangeRsp) {
            ExchangeCard exchange = new ExchangeCard();
            exchange.bind(session, result, (ExchangeRsp) response, false);
            card = exchange;
        } else if (response instanceof MeasurementRsp) {
            MeasurementCard measurement = new MeasurementCard();
            measurement.bind(session, result, (MeasurementRsp) response, false);
            card = measurement;
        } else if (response instanceof BaikeRsp) {
            BaikeRsp rsp = (BaikeRsp) response;
            BaikeCard baike = new BaikeCard(time);
            // The card shows the entry's address and opens it (its sourceName) when tapped.
            baike.bind(session, result, rsp.title, rsp.summary, rsp.imageUrl, rsp.linkUrl, rsp.linkUrl, rsp.source, false);
            card = baike;
        } else if (response instanceof CRecipeDataResponse) {
            RecipeCard recipe = new RecipeCard(time);
            recipe.bind(session, result, (CRecipeDataResponse) response, false);
            card = recipe;
        } else if (response instanceof AstroFortune) {
            FortuneCard fortune = new FortuneCard(time);
            fortune.bind(session, result, (AstroFortune) response, ((AstroFortune) response).url, false);
            card = fortune;
        } else if (response instanceof AstroIntroductionVec) {
            IntroductionCard introduction = new IntroductionCard(time);
            introduction.bind(session, result, (AstroIntroductionVec) response, ((AstroIntroductionVec) response).url, false);
            card = introduction;
        } else if (response instanceof AstroMatch) {
            MatchCard match = new MatchCard(time);
            match.bind(session, result, (AstroMatch) response, ((AstroMatch) response).url, false);
            card = match;
        } else if (response instanceof NewsResponse) {
            NewsCard news = new NewsCard(time, 107);
            if (!news.bindNews(session, result, (NewsResponse) response, false)) {
                return null;
            }
            card = news;
        } else if (response instanceof DirectSearchData) {
            NewsCard search = new NewsCard(time, 131);
            if (!search.bindSearchData(session, result, (DirectSearchData) response, false)) {
                return null;
            }
            card = search;
        } else if (response instanceof SportRecord) {
            SportRecordCard record = new SportRecordCard(time);
            record.bindSport(session, result, (SportRecord) response, ((SportRecord) response).link, false);
            card = record;
        } else if (response instanceof SportsResponse || response instanceof SportsScoreResponse
                || response instanceof SportsTimeResponse || response instanceof SportsChannelResponse
                || response instanceof SportsStatusResponse) {
            // The search the response answers, by its class (the card reads the response as that search's).
            String search = response instanceof SportsScoreResponse ? "search_score" : response instanceof SportsTimeResponse ? "search_time"
                    : response instanceof SportsChannelResponse ? "search_channel" : response instanceof SportsStatusResponse ? "search_status" : "search_schedule";
            SportsScheduleCard sports = new SportsScheduleCard(time);
            if (!sports.bindSearch(session, result, search, null, false)) {
                return null;
            }
            card = sports;
        } else if (response instanceof ExpressQueryRsp) {
            ExpressCard express = new ExpressCard(time);
            express.bind(session, result, (ExpressQueryRsp) response, false);
            card = express;
        } else if (response instanceof QueryRsp) {
            card = new TicketCardData(time, 108, session, result);
        } else if (response instanceof QueryTicketRsp) {
            card = new TicketCardData(time, 135, session, result);
        } else if (response instanceof ComplexCommCardData) {
            card = new TicketCardData(time, 148, session, result);
        } else if (response instanceof QBAppResponse) {
            AppResultCard apps = new AppResultCard(time);
            apps.bind(session, result, (QBAppResponse) response, false);
            card = apps;
        } else if (response instanceof QBGameGiftRsp) {
            card = new GameGiftCard(time, session, result);
        } else if (response instanceof QBGameLiveRsp) {
            card = new GameLiveCardData(time, session, result);
        } else if (response instanceof QBGameNewsRsp) {
            card = new GameNewsCardData(time, session, result);
        } else {
            return null;
        }
        card.session = session;
        card.result = result;
        return card;
    }

    /** A web address answer opens at once, once its card is on the list. */
    private static void open(BaseCard card) {
        if (card instanceof UrlCard) {
            ExplorerUtils.openUrl(((UrlCard) card).getUrl());
        }
    }

    /**
     * The travel form of a ticket or flight answer (train 109, flight tickets 133, flights by city
     * 149, by number 150), holding the places or the flight number its slots name, and their day.
     */
    private static TravelCard travelCard(Semantic semantic, long time) {
        int type = "train".equals(semantic.b) ? 109 : "search_ticket".equals(semantic.c) ? 133 : 149;
        for (SemanticSlot slot : semantic.d) {
            if ("flight_num".equals(slot.a)) {
                type = 150;
            }
        }
        TravelCard card = new TravelCard(time, type);
        for (SemanticSlot slot : semantic.d) {
            String value = slot.d == null || slot.d.isEmpty() ? null : JceStructUtils.readString(slot.d.get(0), 0);
            if ("from".equals(slot.a) || "dep_city".equals(slot.a)) {
                card.fromCity = value;
            } else if ("to".equals(slot.a) || "arr_city".equals(slot.a)) {
                card.toCity = value;
            } else if ("flight_num".equals(slot.a)) {
                card.setFlightNumber(value);
            } else if ("sys.datetime".equals(slot.b)) {
                setDay(card, value);
            }
        }
        return card;
    }

    /** The day a date slot names ("M月d日", as the form writes it): this year's, or next year's once this year's is past. */
    private static void setDay(TravelCard card, String value) {
        Matcher date = MONTH_DAY.matcher(value == null ? "" : value);
        if (!date.find()) {
            return;
        }
        Calendar today = Calendar.getInstance();
        card.month = Integer.parseInt(date.group(1));
        card.day = Integer.parseInt(date.group(2));
        boolean past = card.month * 100 + card.day < (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        card.year = today.get(Calendar.YEAR) + (past ? 1 : 0);
    }

    private void changed() {
        if (page != null) {
            page.refresh();
        }
    }
}
