/*
 * Holds one of two nearby-places answers and sets the card type from the constructor used. Each
 * constructor stores its response before calling resetHeight, because
 * CinemaListView.calculateHeight reads this card to size it.
 */
package com.tencent.mtt.external.explorerone.model.movie;

import MTT.Movie_CinemaRsp;
import SmartService.SurroundSpotRsp;

import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.movie.CinemaListView;

/** The places-nearby answer: cinemas (type 122) or other spots (type 140). */
public class CinemaCard extends BaseCard {
    public static final int TYPE_CINEMA = 122;
    public static final int TYPE_SPOT = 140;
    private Movie_CinemaRsp cinemaRsp;
    /**
     * Only one of these two is set, so the getter for the other response returns null.
     */
    private SurroundSpotRsp spotRsp;

    public CinemaCard(long time, Movie_CinemaRsp cinemaRsp) {
        super(time);
        this.cardType = TYPE_CINEMA;
        this.cinemaRsp = cinemaRsp;
        resetHeight();
    }

    public CinemaCard(long time, SurroundSpotRsp spotRsp) {
        super(time);
        this.cardType = TYPE_SPOT;
        this.spotRsp = spotRsp;
        resetHeight();
    }

    public Movie_CinemaRsp getCinemaRsp() {
        return cinemaRsp;
    }

    public SurroundSpotRsp getSpotRsp() {
        return spotRsp;
    }

    @Override
    public void resetHeight() {
        cardHeight = CinemaListView.calculateHeight(this);
    }
}
