/*
 * Hands weather, movie, cinema and nearby-place responses built by hand to the assistant through
 * the AnswerPage helper answer, and checks the texts, heights and layout of the resulting cards.
 * day fills each weather entry with the same description and wind, so entries differ only by their
 * temperatures.
 */
package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import MTT.Movie_Cinema;
import MTT.Movie_CinemaRsp;
import MTT.Movie_Movie;
import MTT.Movie_MovieRsp;
import SmartAssistant.DobbyCityWeatherInfo;
import SmartAssistant.DobbyWeatherServiceRes;
import SmartAssistant.DobbyWeatherSimple;
import SmartService.SurroundSpotInfo;
import SmartService.SurroundSpotRsp;

import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.movie.MovieListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weather, movie and places answers handed to the assistant as the SDK hands them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMovieCardsTest extends AnswerPage {
    private static DobbyWeatherSimple day(String temperature, String min, String max) {
        DobbyWeatherSimple day = new DobbyWeatherSimple();
        day.temperature = temperature;
        day.minTemp = min;
        day.maxTemp = max;
        day.weatherCode = "7";
        day.description = "\u591a\u4e91";
        day.wind = "\u5317\u98ce3\u7ea7";
        return day;
    }

    /** A weather answer without today lists the days after the first; its wind line shows whole. */
    @Test
    public void weatherAnswersShowTheirDays() {
        DobbyWeatherServiceRes res = new DobbyWeatherServiceRes();
        DobbyCityWeatherInfo city = new DobbyCityWeatherInfo();
        // With currentIndex -1 there is no today entry. The first entry's temperature still fills
        // the view with id 1, but its min/max row is left out and only the later days are listed.
        city.currentIndex = -1;
        city.weatherList.add(day("5", "1", "9"));
        city.weatherList.add(day("6", "2", "10"));
        city.weatherList.add(day("7", "3", "11"));
        res.cityWeatherList.add(city);

        View view = answer("weather", "search", res);

        assertEquals("5\u00b0", ((TextView) view.findViewById(1)).getText().toString());
        String texts = texts(view);
        assertTrue(texts, texts.contains("|2\u00b0/10\u00b0|") && texts.contains("|3\u00b0/11\u00b0|"));
        assertFalse(texts, texts.contains("|1\u00b0/9\u00b0|"));
        assertTrue(texts, texts.contains("\u5317\u98ce3\u7ea7|"));
        assertWhole(view);
    }

    /** Movies (one now showing, with its score): ten shown, the more link only beyond ten; cinemas and other places nearby list their rows, each line whole. */
    @Test
    public void movieAndPlaceAnswersListTheirRows() {
        Movie_MovieRsp rsp = new Movie_MovieRsp();
        rsp.moreUrl = "http://127.0.0.1/more";
        // Eleven movies: m0 to m9 are shown, m10 is dropped, and moreUrl adds the more link.
        for (int i = 0; i < 11; i++) {
            Movie_Movie movie = new Movie_Movie();
            movie.name = "m" + i;
            movie.wantCount = 120;
            movie.description = "\u5267\u60c5";
            rsp.movies.add(movie);
        }
        rsp.movies.get(0).status = 1;
        rsp.movies.get(0).score = "8.6";
        View view = answer("movie", "search", rsp);

        assertTrue(texts(view).contains("|m9|"));
        assertFalse(texts(view).contains("|m10|"));
        // The want count is followed by 人想看, and the description comes right after it as the next
        // text.
        assertTrue(texts(view).contains("|120\u4eba\u60f3\u770b|\u5267\u60c5|"));
        assertWhole(view);
        int height = CardManager.getInstance().getCards().get(0).getCardHeight();
        assertEquals(height, view.getLayoutParams().height);
        assertEquals(MovieListView.calculateHeight(rsp), height);
        rsp.movies.remove(10);
        // The list is shortened after the card was built. The eleven-movie height therefore equals
        // the ten-movie height plus footerHeight plus 1, which is what the more link adds.
        assertEquals(MovieListView.calculateHeight(rsp) + MovieListView.footerHeight + 1, height);

        Movie_CinemaRsp cinemas = new Movie_CinemaRsp();
        Movie_Cinema cinema = new Movie_Cinema();
        cinema.name = "Star Cinema";
        cinema.address = "1 Main Street";
        cinema.distance = "2km";
        cinemas.cinemas.add(cinema);
        View cinemaCard = answer("movie", "cinema", cinemas);
        assertTrue(texts(cinemaCard), texts(cinemaCard).contains("|Star Cinema|1 Main Street|2km|"));
        assertWhole(cinemaCard);
        SurroundSpotRsp spots = new SurroundSpotRsp();
        SurroundSpotInfo spot = new SurroundSpotInfo();
        spot.distance = 300;
        spots.spots.add(spot);
        // The integer distance 300 is shown with 米 appended.
        assertNotNull(ExplorerPageTest.withText(answer("map", "nearby", spots), "300\u7c73"));
    }
}
