package com.tencent.mtt.browser.notification.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MTT.PM25Data;
import MTT.WeatherInfo2;
import MTT.WeatherInfoExV2;
import MTT.WebWeatherWarningInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.tencent.mtt.browser.weather.WeatherInfoData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WeatherNotification.release();
    }

    private View posted() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(83);
        assertNotNull(n);
        assertNotNull(n.contentIntent);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /** No weather server here: a refresh posts the "no weather" notification. */
    @Test
    public void refreshWithoutWeatherShowsNoWeatherHint() {
        new WeatherNotification(app).refresh();

        View root = posted();
        assertEquals(View.GONE, root.findViewById(AppResources.IdRes.weatherContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.noWeatherContainer).getVisibility());
        assertEquals(app.getString(R.string.noWeatherHint),
                ((TextView) root.findViewById(AppResources.IdRes.noWeatherText)).getText().toString());
    }

    /** A warning of a known level wins over air quality; a below-zero temperature shows its minus sign. */
    @Test
    public void warningReplacesAirQualityAndMinusShows() {
        app.getSharedPreferences("residentNotification", Context.MODE_PRIVATE).edit()
                .putBoolean("weatherforecast", false).commit();
        WeatherInfo2 today = new WeatherInfo2();
        today.currentTemp = -12;
        today.minTemp = -15;
        today.maxTemp = -3;
        today.description = "snow";
        WebWeatherWarningInfo warning = new WebWeatherWarningInfo();
        warning.level = "2";
        warning.warningType = "cold";
        WeatherInfoData data = new WeatherInfoData();
        data.status = 0;
        data.weatherInfo = new WeatherInfoExV2();
        data.weatherInfo.location = "here";
        data.weatherInfo.forecasts = new ArrayList<WeatherInfo2>();
        data.weatherInfo.forecasts.add(today);
        data.weatherInfo.warnings = new ArrayList<WebWeatherWarningInfo>();
        data.weatherInfo.warnings.add(warning);
        data.weatherInfo.pm25 = new PM25Data();

        new WeatherNotification(app).showWeatherNotification(data, true);

        View root = posted();
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.weatherContainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(AppResources.IdRes.airQualityText).getVisibility());
        TextView warningText = root.findViewById(AppResources.IdRes.warningText);
        assertEquals(View.VISIBLE, warningText.getVisibility());
        assertTrue(warningText.getText().toString().startsWith("cold"));
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.currentTempMinus).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.currentTempTens).getVisibility());
        assertEquals("snow", ((TextView) root.findViewById(AppResources.IdRes.weatherDescText)).getText().toString());
    }
}
