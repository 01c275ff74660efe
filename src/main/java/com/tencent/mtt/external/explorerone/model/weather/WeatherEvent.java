package com.tencent.mtt.external.explorerone.model.weather;

import SmartAssistant.DobbyWeatherServiceRes;

import android.view.ViewGroup;

import com.tencent.mtt.external.explorerone.model.BaseCard;

/**
 * The weather answer card (type 102): the server's weather answer as it came. The view adds a row per forecast day,
 * so it is as high as its rows.
 */
public class WeatherEvent extends BaseCard {
    public DobbyWeatherServiceRes weatherResult;

    public WeatherEvent(long time, DobbyWeatherServiceRes weatherResult) {
        super(time);
        this.cardType = 102;
        this.weatherResult = weatherResult;
        this.cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
