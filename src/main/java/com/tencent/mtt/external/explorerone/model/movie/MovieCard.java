/*
 * Wraps a movie list response and sizes the card from it through MovieListView.calculateHeight.
 * The field is assigned before resetHeight runs in the constructor, since the height is derived
 * from it.
 */
package com.tencent.mtt.external.explorerone.model.movie;

import MTT.Movie_MovieRsp;

import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.movie.MovieListView;

/** The movie list answer: the server's movies, at most 10 of them shown. */
public class MovieCard extends BaseCard {
    private final Movie_MovieRsp movieRsp;

    public MovieCard(long time, Movie_MovieRsp movieRsp) {
        super(time);
        this.movieRsp = movieRsp;
        resetHeight();
    }

    public Movie_MovieRsp getMovieRsp() {
        return movieRsp;
    }

    @Override
    public void resetHeight() {
        cardHeight = MovieListView.calculateHeight(movieRsp);
    }
}
