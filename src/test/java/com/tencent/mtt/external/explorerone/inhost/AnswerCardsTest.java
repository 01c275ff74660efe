package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import SmartService.NewsDataObj;
import SmartService.NewsResponse;
import SmartService.SportsDataObj;
import SmartService.SportsResponse;

import com.quadevo.facechanger.R;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.c.news.NewsCard;
import com.tencent.mtt.external.explorerone.c.sports.SportsScheduleCard;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.news.NewsCardItemView;
import com.tencent.mtt.external.explorerone.view.news.NewsListView;
import com.tencent.mtt.external.explorerone.view.sports.DobbySportsScheduleRspView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Answer cards on the assistant page opened by its URL: each answer type gets its view. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardsTest {
    private ActivityController<MainActivity> host;
    private final List<BaseCard> added = new ArrayList<BaseCard>();

    @After
    public void close() {
        CardManager.getInstance().getCards().removeAll(added);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private View show(BaseCard card, Class<? extends View> viewType) {
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://explorerone")));
        ShadowLooper.idleMainLooper();
        VoiceExplorePage page = find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
        added.add(card);
        CardManager.getInstance().getCards().add(card);
        DobbyControllerImpl controller = (DobbyControllerImpl) page.container.getController(page.getContext());
        controller.getDobbyPage().refresh();
        return find(controller.getDobbyPage().getCardList(), viewType);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewsAnswerListsItsItems() {
        NewsResponse response = new NewsResponse();
        for (String title : new String[] {"one", "two"}) {
            NewsDataObj item = new NewsDataObj();
            item.title = title;
            item.url = "http://127.0.0.1/" + title;
            response.newsList.add(item);
        }
        NewsCard card = new NewsCard(1L, 107);
        card.bindNews(new DobbySession("1"), new DobbyResult("news", "search", response, null), response, false);

        NewsListView view = (NewsListView) show(card, NewsListView.class);

        NewsCardItemView first = find(view, NewsCardItemView.class);
        assertNotNull(first);
        assertEquals("http://127.0.0.1/one", first.getLink());
        assertEquals(card.getCardHeight(), view.getLayoutParams().height);
    }

    @Test
    public void aMatchNotStartedShowsNoScore() {
        SportsResponse response = new SportsResponse();
        SportsDataObj match = new SportsDataObj();
        match.status = "\u672a\u5f00\u59cb";
        match.homeTeam.name = "A";
        match.visitTeam.name = "B";
        response.dataList.add(match);
        SportsScheduleCard card = new SportsScheduleCard(2L);
        card.bindSearch(new DobbySession("2"), new DobbyResult("sports", "search_schedule", response, null),
                "search_schedule", null, false);

        View view = show(card, DobbySportsScheduleRspView.class);

        assertEquals(View.VISIBLE, view.findViewById(R.id.content_for_score).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.content_for_status).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.status).getVisibility());
    }
}
