package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import MTT.Movie_Movie;
import MTT.Movie_MovieRsp;
import SmartAssistant.DobbyCityWeatherInfo;
import SmartAssistant.DobbyWeatherServiceRes;
import SmartAssistant.DobbyWeatherSimple;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.movie.MovieCard;
import com.tencent.mtt.external.explorerone.model.weather.WeatherEvent;
import com.tencent.mtt.external.explorerone.view.movie.MovieListView;
import com.tencent.mtt.external.explorerone.view.weather.WeatherCardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Weather and movie answers on the assistant page opened by its URL. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMovieCardsTest {
    private ActivityController<MainActivity> host;
    private BaseCard added;

    @After
    public void close() {
        CardManager.getInstance().getCards().remove(added);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private <T extends View> T show(BaseCard card, Class<T> viewType) {
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://explorerone")));
        ShadowLooper.idleMainLooper();
        VoiceExplorePage page = AnswerCardsTest.find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
        added = card;
        CardManager.getInstance().getCards().add(card);
        DobbyControllerImpl controller = (DobbyControllerImpl) page.container.getController(page.getContext());
        controller.getDobbyPage().refresh();
        return AnswerCardsTest.find(controller.getDobbyPage().getCardList(), viewType);
    }

    private static DobbyWeatherSimple day(String temperature, String min, String max) {
        DobbyWeatherSimple day = new DobbyWeatherSimple();
        day.temperature = temperature;
        day.minTemp = min;
        day.maxTemp = max;
        day.weatherCode = "7";
        return day;
    }

    @Test
    public void aWeatherAnswerWithoutTodayListsTheDaysAfterTheFirst() {
        DobbyWeatherServiceRes res = new DobbyWeatherServiceRes();
        DobbyCityWeatherInfo city = new DobbyCityWeatherInfo();
        city.currentIndex = -1;
        city.weatherList.add(day("5", "1", "9"));
        city.weatherList.add(day("6", "2", "10"));
        city.weatherList.add(day("7", "3", "11"));
        res.cityWeatherList.add(city);

        WeatherCardView view = show(new WeatherEvent(1L, res), WeatherCardView.class);

        assertNotNull(view);
        assertEquals("5\u00b0", ((TextView) view.findViewById(1)).getText().toString());
        String texts = texts(view);
        assertTrue(texts, texts.contains("|2\u00b0/10\u00b0|") && texts.contains("|3\u00b0/11\u00b0|"));
        assertFalse(texts, texts.contains("|1\u00b0/9\u00b0|"));
    }

    @Test
    public void aMovieListShowsTenMoviesAndTheMoreLinkOnlyBeyondTen() {
        Movie_MovieRsp rsp = new Movie_MovieRsp();
        rsp.moreUrl = "http://127.0.0.1/more";
        for (int i = 0; i < 11; i++) {
            Movie_Movie movie = new Movie_Movie();
            movie.name = "m" + i;
            movie.status = 0;
            rsp.movies.add(movie);
        }
        MovieCard card = new MovieCard(2L, rsp);

        MovieListView view = show(card, MovieListView.class);

        String texts = texts(view);
        assertTrue(texts.contains("|m9|"));
        assertFalse(texts.contains("|m10|"));
        assertEquals(card.getCardHeight(), view.getLayoutParams().height);
        assertEquals(MovieListView.calculateHeight(rsp), card.getCardHeight());
        rsp.movies.remove(10);
        assertEquals(MovieListView.calculateHeight(rsp) + MovieListView.footerHeight + 1, card.getCardHeight());
    }

    /** Every text shown under view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder("|");
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
