/*
 * Runs the SIM service's automatic identification against a local HttpServer that answers every
 * order query with an active order. Setup grants READ_PHONE_STATE, gives the telephony shadow a
 * line number and resets the process-wide service and SIM adapter. It then switches
 * auto-identification on and builds the host. The test calls start, polls until preferences hold
 * status 2 and a toast appeared, then checks the signed query string, the stored number, the
 * service's order state and that a second attempt is refused.
 */
package com.tencent.mtt.external.tencentsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.common.utils.ByteUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SIM service, started from the registry, reads the phone number and asks a loopback order server. */
@RunWith(RobolectricTestRunner.class)
public class TencentSimAutoIdentifyTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads on its own, so a copy-on-write
     * list is used.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the raw query of each call and always answers result 0 with an ACTIVESUCC order.
        server.createContext("/flow/order.do", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"result\":0,\"info\":{\"order\":{\"product\":\"90063345\",\"statetag\":\"ACTIVESUCC\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as Content-Length so the client reads the whole JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The order URL is built from the port the server actually got, which is known only after
        // start.
        System.setProperty("tencentsim.order.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/flow/order.do");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The number carries the +86 prefix, while the expected query and stored value are
        // 13800138000, so the prefix must be removed along the way.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800138000");
        // The service and the SIM adapter are kept for the process; here they start as in a new process of this test's
        // app. The adapter is made before auto-identification is on, so its ready callback starts none of its own.
        ReflectionHelpers.setField(TencentSimService.getInstance(), "verified", false);
        TencentSimService.getInstance().setOrderStatus(-2);
        ReflectionHelpers.setStaticField(DualSimAdapter.class, "instance", null);
        DualSimAdapter.getInstance();
        AppPreferences.getInstance().setString("PREFERENCE_TENCENTSIM_AUTO_IDENTIFY", "1");
        // Building the host runs the app's startup, which registers the service that the test
        // fetches; the intent's URL names no SIM page.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing")))
                .setup();
    }

    @After
    public void tearDown() {
        // Stops without a grace period; clearing the property keeps later tests from reaching this
        // closed port.
        server.stop(0);
        System.clearProperty("tencentsim.order.url");
    }

    /**
     * Polls every 10 ms for up to 60 seconds, draining the main looper each round so callbacks
     * posted by background work run; the final assert fails the test on timeout.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startFetchesThePhoneAndStoresTheActiveOrder() throws Exception {
        // Fetched through the registry; the cast below relies on it being the same
        // TencentSimService instance reset in setUp.
        ITencentSimService service = QBContext.getInstance().getService(ITencentSimService.class);
        assertFalse(service.isOrderActive());

        ((TencentSimService) service).start();
        // Both conditions are needed: the status is stored before the toast is posted, so waiting
        // on one alone could end early.
        waitFor(() -> AppPreferences.getInstance().getInt("key_sim_order_status", -1) == 2
                && ShadowToast.getLatestToast() != null);

        String query = queries.get(0);
        // Parameters appear in alphabetical key order. The sign is the MD5 of this string plus
        // "&key=" and the key, written as upper-case hex. ENGLISH locale keeps the upper-casing
        // independent of the device locale.
        String params = "code=00018&method=doOrderGet&phone=13800138000";
        String sign = ByteUtils.byteToHexString(Md5Utils.getMD5((params + "&key=YOUR_ORDER_SIGN_KEY").getBytes()))
                .toUpperCase(Locale.ENGLISH);
        assertEquals(params + "&sign=" + sign, query);
        // The number is stored without the country prefix given to the telephony shadow.
        assertEquals("13800138000", AppPreferences.getInstance().getString("key_sim_phone_check", ""));
        // The broadcast reset the service's status, so the menu's query reads the new cache.
        assertTrue(service.isOrderActive());
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication()
                .getString(com.quadevo.facechanger.AppResources.StringRes.tencentsim_active_tip)));

        // The number is fetched at most once a day and the order is cached for 30 days.
        assertFalse(TencentSimUtils.tryAutoIdentify());
    }
}
