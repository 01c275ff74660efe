package com.tencent.mtt.browser.weather;

import MTT.WeatherInfoExV2;

/**
 * The weather the app holds and how it stands: 0 fresh, 2 old but still shown, 5 none.
 */
public class WeatherInfoData {
    public static final int STATUS_OK = 0;
    public static final int STATUS_STALE = 2;
    public static final int STATUS_NONE = 5;

    public int status = STATUS_NONE;
    public WeatherInfoExV2 weatherInfo;
}
