package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import SmartService4TrainTicket.QueryRsp;
import SmartService4TrainTicket.SeatInfo;
import SmartService4TrainTicket.TrainInfo;

import SmartService.AppDataItem;
import SmartService.QBAppResponse;
import SmartService.QBGameNewsItem;
import SmartService.QBGameNewsRsp;

import com.quadevo.facechanger.R;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.c.appresult.AppResultCard;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.game.GameNewsCardData;
import com.tencent.mtt.external.explorerone.view.card2.AppListView;
import com.tencent.mtt.external.explorerone.view.card2.GameNewsCardView;
import com.tencent.mtt.external.explorerone.model.travel.TicketCardData;
import com.tencent.mtt.external.explorerone.view.travel.TicketCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Ticket and game answers on the assistant page opened by its URL. */
@RunWith(RobolectricTestRunner.class)
public class TicketAppGameCardsTest {
    private ActivityController<MainActivity> host;
    private BaseCard card;

    @After
    public void close() {
        CardManager.getInstance().getCards().remove(card);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private static SeatInfo seat(String name, int count, float price) {
        SeatInfo seat = new SeatInfo();
        seat.name = name;
        seat.count = count;
        seat.price = price;
        return seat;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private <T extends View> T show(BaseCard answer, Class<T> viewType) {
        card = answer;
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://explorerone")));
        ShadowLooper.idleMainLooper();
        VoiceExplorePage page = AnswerCardsTest.find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
        CardManager.getInstance().getCards().add(card);
        DobbyControllerImpl controller = (DobbyControllerImpl) page.container.getController(page.getContext());
        controller.getDobbyPage().refresh();
        return AnswerCardsTest.find(controller.getDobbyPage().getCardList(), viewType);
    }

    @Test
    public void gameNewsBeyondTenShowTenDatedRowsAndTheMoreRow() {
        QBGameNewsRsp rsp = new QBGameNewsRsp();
        Calendar march5 = Calendar.getInstance();
        march5.set(2020, Calendar.MARCH, 5, 12, 0);
        for (int i = 0; i < 11; i++) {
            QBGameNewsItem item = new QBGameNewsItem();
            item.title = "n" + i;
            item.publishTime = march5.getTimeInMillis() / 1000;
            rsp.items.add(item);
        }
        rsp.moreUrl = "http://127.0.0.1/more";

        GameNewsCardView view = show(new GameNewsCardData(2L, new DobbySession("2"),
                new DobbyResult("game", "news", rsp, null)), GameNewsCardView.class);

        List<String> shown = new ArrayList<String>();
        texts(view.contentView, shown);
        assertTrue(shown.contains("n9"));
        assertFalse(shown.contains("n10"));
        assertTrue(shown.contains("3\u67085\u65e5"));
        assertTrue(shown.contains(view.getResources().getString(R.string.explorer_view_more)));
    }

    private static AppDataItem app(String name, String packageName) {
        AppDataItem app = new AppDataItem();
        app.appName = name;
        app.packageName = packageName;
        app.detailUrl = "http://127.0.0.1/" + name;
        return app;
    }

    @Test
    public void anAppAnswerOffersToOpenInstalledAppsAndToDownloadOthers() {
        QBAppResponse rsp = new QBAppResponse();
        rsp.appList.add(app("here", RuntimeEnvironment.getApplication().getPackageName()));
        rsp.appList.add(app("away", "org.example.absent"));
        AppResultCard answer = new AppResultCard(3L);
        answer.bind(new DobbySession("3"), new DobbyResult("app", "search", rsp, null), rsp, false);

        AppListView view = show(answer, AppListView.class);

        List<String> shown = new ArrayList<String>();
        texts(view.container, shown);
        assertEquals(shown.indexOf("here") < shown.indexOf("\u6253\u5f00"), true);
        assertTrue(shown.toString(), shown.indexOf("\u6253\u5f00") < shown.indexOf("away"));
        assertTrue(shown.toString(), shown.indexOf("away") < shown.indexOf("\u4e0b\u8f7d"));
        assertEquals(answer.getCardHeight(), view.getLayoutParams().height);
    }

    @Test
    public void aTrainRowLabelsOneBerthPerGroupAndShowsTheLowestPrice() {
        QueryRsp rsp = new QueryRsp();
        TrainInfo train = new TrainInfo();
        train.trainNo = "K1";
        train.seats.add(seat("\u786c\u5367\u4e0a", 3, 150.5f));
        train.seats.add(seat("\u786c\u5367\u4e2d", 0, 140.7f));
        train.seats.add(seat("\u786c\u5ea7", 0, 90f));
        rsp.trains.add(train);
        TicketCardView view = show(new TicketCardData(1L, 108, new DobbySession("1"),
                new DobbyResult("train", "search_ticket", rsp, null)), TicketCardView.class);

        List<String> shown = new ArrayList<String>();
        texts(view.container, shown);
        assertTrue(shown.toString(), shown.contains("\u786c\u53673\u5f20"));
        assertTrue(shown.toString(), shown.contains("\u786c\u5ea70\u5f20"));
        assertFalse(shown.toString(), shown.contains("\u786c\u5367\u4e2d0\u5f20"));
        assertTrue(shown.toString(), shown.contains("90"));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }
}
