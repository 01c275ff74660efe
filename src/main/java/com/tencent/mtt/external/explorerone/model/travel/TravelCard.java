package com.tencent.mtt.external.explorerone.model.travel;

import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.SemanticCard;

/**
 * The travel query form (type 109 train tickets, 133 flight tickets, 149 flights by city and airline, 150 by
 * flight number): what the form holds, and its query's state (also the semantic card's listener); as tall as the form.
 */
public class TravelCard extends SemanticCard {
    private static int nextId;

    public String fromCity;
    public String toCity;
    /** The chosen day; year 0 for none (today). month is 1-based. */
    public int year;
    public int month;
    public int day;
    public String trainType;
    public String airline;
    public String flightNumber;
    public final ExpressStatus info = new ExpressStatus();

    public TravelCard(long time, int cardType) {
        super(time, cardType);
        listener = info;
        synchronized (TravelCard.class) {
            info.id = ++nextId;
        }
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }
}
