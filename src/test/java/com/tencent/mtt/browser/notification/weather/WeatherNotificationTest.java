/*
 * Starts the host and reads back the notification posted under id 83, inflating its remote views
 * into a FrameLayout to check which weather parts show. With a WupServer set through
 * wup.server.url, one test polls until the weather container is visible, then checks that the
 * first call went to the weather servant and that the city asked for is the city shown. Without a
 * server, the other test sees the no-weather text. tearDown destroys the host, releases
 * WeatherNotification and, when a server was started, stops it and clears the property.
 */
package com.tencent.mtt.browser.notification.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.tencent.mtt.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.WupServer;

/** The browser host starts the resident notification, which shows the weather the weather servant gives. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

    /**
     * The application context, used both to reach the notification manager and to inflate the
     * posted views.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> host;
    private WupServer server;

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        WeatherNotification.release();
        // Only the first test sets server, so the second skips this block.
        if (server != null) {
            server.stop();
            System.clearProperty("wup.server.url");
        }
    }

    private View posted() {
        // Looked up again on each call, because an update posts a new notification with new views.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(83);
        assertNotNull(n);
        assertNotNull(n.contentIntent);
        // apply inflates the remote views under a fresh parent, so findViewById can read their
        // visibility and text.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void hostStartShowsTheWeatherOfTheCityAsked() throws Exception {
        // Today's weather at any hour (else tomorrow's shows from 19:00).
        app.getSharedPreferences("residentNotification", Context.MODE_PRIVATE).edit()
                .putBoolean("weatherforecast", false).commit();
        server = new WupServer();
        System.setProperty("wup.server.url", server.url());
        // Built after the property is set, so the weather request made at startup goes to this
        // server.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        View root = posted();
        // Up to 3000 polls of 20 ms, each followed by a looper idle, because the weather answer
        // comes back asynchronously.
        for (int i = 0; i < 3000 && root.findViewById(AppResources.IdRes.weatherContainer).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            root = posted();
        }
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.weatherContainer).getVisibility());
        // The first recorded call is the weather request; its city parameter is then compared with
        // the shown location.
        JSONObject call = server.calls().get(0);
        assertEquals("weather", call.getString("servant"));
        String city = call.getJSONObject("params").getString("city");
        assertTrue(city.length() > 0);
        assertEquals(city, ((TextView) root.findViewById(AppResources.IdRes.locationText)).getText().toString());
        assertTrue(((TextView) root.findViewById(AppResources.IdRes.airQualityText)).getText().length() > 0);
    }

    /** No weather server: the host's start posts the "no weather" notification. */
    @Test
    public void withoutWeatherTheNotificationSaysSo() {
        // No server property is set for this test, so the host's start is expected to post the
        // no-weather layout.
        host = Robolectric.buildActivity(MainActivity.class).setup();

        View root = posted();
        assertEquals(View.GONE, root.findViewById(AppResources.IdRes.weatherContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(AppResources.IdRes.noWeatherContainer).getVisibility());
        assertEquals(app.getString(R.string.noWeatherHint),
                ((TextView) root.findViewById(AppResources.IdRes.noWeatherText)).getText().toString());
    }
}
