package com.tencent.mtt.browser.weather;

/**
 * The app's weather source. There is no weather server in this app, so no weather is ever held:
 * getWeatherData answers "none" and a request has nobody to ask.
 */
public class WeatherManager {

    private static final WeatherManager INSTANCE = new WeatherManager();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    /** The held weather (none here); allowStale would let old weather count. */
    public WeatherInfoData getWeatherData(boolean allowStale) {
        return new WeatherInfoData();
    }

    /** Asks for the weather (force, place, source): there is no server to ask. */
    public void requestWeather(boolean force, String location, byte from) {
    }
}
