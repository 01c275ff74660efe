/*
 * Hands ticket, app and game responses built by hand to the assistant through the AnswerPage
 * helper answer, with the domain and intent names the SDK uses. The helper texts flattens the
 * card's texts, and each expectation brackets one whole text in | characters. assertWhole, also
 * from AnswerPage, checks each card's layout. The static builders seat, line, train and app fill
 * only the fields that the assertions read.
 */
package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import SmartService4Flight.Cabin;
import SmartService4Flight.Flight;
import SmartService4Flight.QueryTicketRsp;
import SmartService4TrainTicket.QueryRsp;
import SmartService4TrainTicket.SeatInfo;
import SmartService4TrainTicket.TrainInfo;

import SmartService.AppDataItem;
import SmartService.CardElement;
import SmartService.ComplexCommCardItem;
import SmartService.QBAppResponse;
import SmartService.QBGameGiftItem;
import SmartService.QBGameGiftRsp;
import SmartService.QBGameLiveItem;
import SmartService.QBGameLiveRsp;
import SmartService.QBGameNewsItem;
import SmartService.QBGameNewsRsp;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.travel.TicketCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Ticket, app and game answers handed to the assistant as the SDK hands them. */
@RunWith(RobolectricTestRunner.class)
public class TicketAppGameCardsTest extends AnswerPage {
    private static SeatInfo seat(String name, int count, float price) {
        SeatInfo seat = new SeatInfo();
        seat.name = name;
        seat.count = count;
        seat.price = price;
        return seat;
    }

    /** A line of a general card's row: the same text in each slot (5 icon, 100 left, 101 and 102 right). */
    private static Map<Integer, CardElement> line(String text) {
        // Each key gets its own CardElement that carries the same text.
        Map<Integer, CardElement> line = new HashMap<Integer, CardElement>();
        for (int key : new int[] {5, 100, 101, 102}) {
            line.put(key, new CardElement());
            line.get(key).value = text;
        }
        return line;
    }

    /** A Beijing South to Shanghai Hongqiao train with no seats yet. */
    private static TrainInfo train(String no, String departTime, String arriveTime) {
        TrainInfo train = new TrainInfo();
        train.trainNo = no;
        train.departStation = "\u5317\u4eac\u5357";
        train.arriveStation = "\u4e0a\u6d77\u8679\u6865";
        train.departTime = departTime;
        train.arriveTime = arriveTime;
        return train;
    }

    /** A train row: one berth label per group, the lowest price; flights and general cards (their header above the rows) too; each line whole. */
    @Test
    public void ticketAnswersShowTheirRows() {
        QueryRsp rsp = new QueryRsp();
        TrainInfo train = train("G1", "09:00", "13:28");
        train.seats.add(seat("\u786c\u5367\u4e0a", 3, 150.5f));
        train.seats.add(seat("\u786c\u5367\u4e2d", 0, 140.7f));
        train.seats.add(seat("\u786c\u5ea7", 0, 90f));
        rsp.trains.add(train);
        View view = answer("train", "search_ticket", rsp);

        String shown = texts(view);
        // The first two seat names share their first two characters and show as a single group
        // label with the first seat's count, 3. The second seat's full name with its count 0 must
        // not appear, while the third seat keeps its own label.
        assertTrue(shown, shown.contains("|\u786c\u53673\u5f20|") && shown.contains("|\u786c\u5ea70\u5f20|"));
        assertFalse(shown, shown.contains("|\u786c\u5367\u4e2d0\u5f20|"));
        // The lowest price of 150.5, 140.7 and 90 is 90, and it shows without decimals. The train
        // number is shown padded with a space on each side.
        assertTrue(shown, shown.contains("|90|") && shown.contains("| G1 |"));
        assertWhole(view);
        // The train card takes its content's height, unlike the app list below, which gets the
        // card's fixed height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);

        QueryTicketRsp flights = new QueryTicketRsp();
        Flight flight = new Flight();
        flight.airlineName = "Air";
        flight.flightNo = "CA1";
        flight.departure.city.name = "\u5317\u4eac";
        flight.departure.airport = "T3";
        flight.arrival.city.name = "\u4e0a\u6d77";
        flight.arrival.airport = "T2";
        // One empty cabin is enough for the row to be built.
        flight.cabins.add(new Cabin());
        flights.flights.add(flight);
        view = answer("flight", "search_ticket", flights);
        shown = texts(view);
        // The airline name and the flight number are joined by one space.
        assertTrue(shown, shown.contains("|Air CA1|"));
        assertWhole(view);
        ComplexCommCardData tickets = new ComplexCommCardData();
        tickets.headerElements = line("\u666f\u70b9\u95e8\u7968");
        tickets.items.add(new ComplexCommCardItem());
        for (String text : new String[] {"\u6545\u5bab", "\u6210\u4eba\u7968", "08:30", "\u00a560"}) {
            tickets.items.get(0).elements.add(line(text));
        }
        view = answer("flight", "search", tickets);
        // Although it is passed with flight and search, the general card data still yields a
        // TicketCardView.
        assertTrue(view instanceof TicketCardView);
        assertWhole(view);
    }

    /** A seat without a price (0) between priced ones: the row shows the lowest of the priced seats. */
    @Test
    public void aTrainRowShowsTheLowestPriceOfItsPricedSeats() {
        QueryRsp rsp = new QueryRsp();
        TrainInfo train = train("G2", "10:00", "14:28");
        train.seats.add(seat("\u4e8c\u7b49\u5ea7", 5, 90f));
        train.seats.add(seat("\u65e0\u5ea7", 0, 0f));
        train.seats.add(seat("\u4e00\u7b49\u5ea7", 3, 150f));
        rsp.trains.add(train);

        String shown = texts(answer("train", "search_ticket", rsp));
        // Prices of 90, 0 and 150 give 90, so the unpriced seat at 0 is left out of the minimum.
        // Counting it would have shown 0.
        assertTrue(shown, shown.contains("|90|"));
    }

    private static AppDataItem app(String name, String packageName) {
        AppDataItem app = new AppDataItem();
        app.appName = name;
        app.description = "a game";
        app.packageName = packageName;
        return app;
    }

    /** Apps (each line whole): open if installed, else download; game gifts, lives, news (dated, ten, then the more row). */
    @Test
    public void appAndGameAnswersShowTheirRows() {
        QBAppResponse apps = new QBAppResponse();
        // The first app uses the test application's own package, which is installed, so its row
        // offers the open button. The absent package gets the download button.
        apps.appList.add(app("here", RuntimeEnvironment.getApplication().getPackageName()));
        apps.appList.add(app("away", "org.example.absent"));
        View list = answer("app", "search", apps);

        String shown = texts(list);
        // These order checks pair each button with the app before it: the first name, then its
        // button, then the second name, then its button.
        assertTrue(shown, shown.indexOf("|here|") < shown.indexOf("|\u6253\u5f00|"));
        assertTrue(shown, shown.indexOf("|\u6253\u5f00|") < shown.indexOf("|away|"));
        assertTrue(shown, shown.indexOf("|away|") < shown.indexOf("|\u4e0b\u8f7d|"));
        assertTrue(shown, shown.contains("|a game|"));
        assertWhole(list);
        assertEquals(CardManager.getInstance().getCards().get(0).getCardHeight(), list.getLayoutParams().height);

        QBGameGiftRsp gifts = new QBGameGiftRsp();
        gifts.giftList.add(new QBGameGiftItem());
        gifts.giftList.get(0).title = "gift";
        QBGameLiveRsp lives = new QBGameLiveRsp();
        lives.items.add(new QBGameLiveItem());
        lives.items.get(0).title = "live";
        assertTrue(texts(answer("game", "gift", gifts)).contains("|gift|"));
        assertTrue(texts(answer("game", "live", lives)).contains("|live|"));

        QBGameNewsRsp news = new QBGameNewsRsp();
        Calendar march5 = Calendar.getInstance();
        march5.set(2020, Calendar.MARCH, 5, 12, 0);
        for (int i = 0; i < 11; i++) {
            QBGameNewsItem item = new QBGameNewsItem();
            item.title = "n" + i;
            // publishTime is in seconds, hence the division of the milliseconds by 1000, and the
            // card shows it as a month-day label.
            item.publishTime = march5.getTimeInMillis() / 1000;
            news.items.add(item);
        }
        news.moreUrl = "http://127.0.0.1/more";
        // With eleven items, n0 to n9 are shown and n10 is dropped, and the more row appears
        // because moreUrl is set.
        shown = texts(answer("game", "news", news));
        assertTrue(shown, shown.contains("|n9|") && shown.contains("|3\u67085\u65e5|"));
        assertFalse(shown, shown.contains("|n10|"));
        assertTrue(shown, shown.contains("|" + RuntimeEnvironment.getApplication().getString(R.string.explorer_view_more) + "|"));
    }

    /** Six apps (no more row below ten): each of them shows, the card whole. */
    @Test
    public void anAppAnswerOfSixAppsShowsThemAll() {
        QBAppResponse apps = new QBAppResponse();
        // Six apps stay below the ten-item limit, so every row must show and no more row is added.
        for (int i = 1; i <= 6; i++) {
            apps.appList.add(app("app" + i, "org.example.app" + i));
        }
        View list = answer("app", "search", apps);

        String shown = texts(list);
        assertTrue(shown, shown.contains("|app5|") && shown.contains("|app6|"));
        assertWhole(list);
    }

    /** A news item with one picture shows that picture. */
    @Test
    public void aGameNewsItemWithOnePictureShowsIt() {
        QBGameNewsRsp news = new QBGameNewsRsp();
        QBGameNewsItem item = new QBGameNewsItem();
        item.title = "n0";
        item.imageUrls.add("http://127.0.0.1/n0.png");
        news.items.add(item);
        View card = answer("game", "news", news);

        // The single image URL goes to the card's first UrlImageView unchanged.
        assertEquals("http://127.0.0.1/n0.png", ExplorerPageTest.find(card, UrlImageView.class).getUrl());
    }
}
