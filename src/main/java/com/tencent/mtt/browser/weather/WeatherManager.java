package com.tencent.mtt.browser.weather;

import MTT.WeatherInfoExV2;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.settings.AppPreferences;

import org.json.JSONObject;

import java.util.TimeZone;

/**
 * The app's weather source. Weather is asked of the weather servant over WUP ("weather",
 * "getWeather", argument "city") and kept in the settings store with the time it came; a new
 * answer is announced with the broadcast {@link #ACTION_WEATHER_REFRESH}. Weather younger than
 * {@link #FRESH_MS} is fresh, older is stale.
 */
public class WeatherManager implements IWUPRequestCallBack {
    public static final String ACTION_WEATHER_REFRESH = "com.tencent.QQBrowser.action.weather.REFRESH";
    static final long FRESH_MS = 60 * 60 * 1000L;
    static final String KEY_WEATHER = "key_weather_info";
    static final String KEY_WEATHER_TIME = "key_weather_time";

    private static final WeatherManager INSTANCE = new WeatherManager();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    /** The kept weather: fresh, else stale when allowStale, else none. */
    public WeatherInfoData getWeatherData(boolean allowStale) {
        WeatherInfoData data = new WeatherInfoData();
        WeatherInfoExV2 weather = keptWeather();
        if (weather != null) {
            boolean fresh = isFresh();
            if (fresh || allowStale) {
                data.status = fresh ? WeatherInfoData.STATUS_OK : WeatherInfoData.STATUS_STALE;
                data.weatherInfo = weather;
            }
        }
        return data;
    }

    /**
     * Asks for the weather of location; with none, of the place last answered, else of the city of
     * the device's time zone. Fresh weather of that place is not asked again unless forced.
     */
    public void requestWeather(boolean force, String location, byte from) {
        WeatherInfoExV2 kept = keptWeather();
        String city = kept != null ? kept.location : null;
        String asked = !TextUtils.isEmpty(location) ? location : !TextUtils.isEmpty(city) ? city : timeZoneCity();
        if (!force && asked.equals(city) && isFresh()) {
            return;
        }
        WUPRequest request = new WUPRequest("weather", "getWeather");
        request.setClassLoader(WeatherManager.class.getClassLoader());
        request.put("city", asked);
        request.put("from", (int) from);
        request.setRequestCallBack(this);
        WUPTaskProxy.send(request);
    }

    /** "Asia/Shanghai" gives "Shanghai", "America/Los_Angeles" "Los Angeles". */
    static String timeZoneCity() {
        String id = TimeZone.getDefault().getID();
        return id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
    }

    private boolean isFresh() {
        return System.currentTimeMillis() - AppPreferences.getInstance().getLong(KEY_WEATHER_TIME, 0) < FRESH_MS;
    }

    private WeatherInfoExV2 keptWeather() {
        String json = AppPreferences.getInstance().getString(KEY_WEATHER, "");
        try {
            return json.isEmpty() ? null
                    : (WeatherInfoExV2) WUPTaskProxy.fromJson(new JSONObject(json), WeatherManager.class.getClassLoader());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
        Object value = response.get("weather");
        Integer ret = response.getReturnCode();
        if (ret == null || ret != 0 || !(value instanceof WeatherInfoExV2)) {
            return;
        }
        try {
            AppPreferences.getInstance().setString(KEY_WEATHER, WUPTaskProxy.toJson(value).toString());
        } catch (Exception e) {
            return;
        }
        AppPreferences.getInstance().setLong(KEY_WEATHER_TIME, System.currentTimeMillis());
        ContextHolder.getAppContext().sendBroadcast(new Intent(ACTION_WEATHER_REFRESH));
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase request) {
    }
}
