package com.tencent.mtt.external.tencentsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.tencentsim.ui.PhoneBindPage;
import com.tencent.mtt.external.tencentsim.ui.SimFlowSavingPage;
import com.tencent.mtt.settings.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SIM pages open by their URLs through the host; the bind page asks a loopback WUP server for the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TencentSimPagesTest {
    private HttpServer server;
    /**
     * Set only by open and destroyed in tearDown, so each test should open a single page.
     */
    private ActivityController<MainActivity> host;
    /**
     * One parsed request body per WUP call, filled on the server's thread and read by the test
     * thread.
     */
    private final List<JSONObject> wupCalls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // An activity left resumed by an earlier test would stand in front of the host.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Reads the whole request body and parses it as JSON. On success it answers ret 0 with a
        // ZuesVfyRsp whose verifyCode is 4711. If the body is not JSON it answers 500 with no
        // body. The exchange is closed in both paths.
        server.createContext("/wup", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                wupCalls.add(new JSONObject(bytes.toString("UTF-8")));
                byte[] body = ("{\"ret\":0,\"values\":{\"rsp\":{\"_type\":\""
                        + "com.tencent.mtt.external.tencentsim.MTT.ZuesVfyRsp\",\"verifyCode\":\"4711\"}}}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        // Always answers with the same active order and records nothing.
        server.createContext("/flow/order.do", exchange -> {
            byte[] body = "{\"result\":0,\"info\":{\"order\":{\"product\":\"90063345\",\"statetag\":\"ACTIVESUCC\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Both URL properties share this base, so one server on one port serves both paths.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("wup.server.url", base + "/wup");
        System.setProperty("tencentsim.order.url", base + "/flow/order.do");
    }

    @After
    public void tearDown() {
        // Host stays null when a test failed before calling open.
        if (host != null) {
            host.pause().stop().destroy();
        }
        server.stop(0);
        System.clearProperty("wup.server.url");
        System.clearProperty("tencentsim.order.url");
    }

    /**
     * Builds and starts the host with a VIEW intent for the URL, then drains the looper so the
     * page for that URL is current when this returns.
     */
    private void open(String url) {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds the root and every descendant of the given type in pre-order, into and returning the
     * passed list; on the bind page the first EditText is the number field and the second the code
     * field.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in tree order whose text equals the label exactly, or null; a
     * label that is missing makes the caller's performClick throw and fail the test.
     */
    private static TextView text(View root, String text) {
        for (TextView v : find(root, TextView.class, new ArrayList<>())) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Up to 3000 rounds of 25 ms, about 75 seconds, each followed by a looper drain. It does not
     * assert itself, so callers check the outcome afterwards. The final drain runs what the last
     * round posted.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusPageShowsTheBoundNumber() {
        AppPreferences.getInstance().setInt("key_sim_last_check_by", 0);
        // Seeds the cached number that the status page reads and is expected to show.
        AppPreferences.getInstance().setString("key_sim_phone_check", "13800138000");
        open("qb://tencentsim/status");
        View page = BrowserWindowManager.getInstance().getCurrentWebView().getPageView();
        assertTrue(page instanceof SimFlowSavingPage);
        assertNotNull(text(page, "13800138000"));
        assertNotNull(text(page, "B"));
    }

    @Test
    public void bindPageSendsTheCodeAndBindsTheNumber() throws Exception {
        // The URL's trailing slash is part of the address that opens the bind page.
        open("qb://tencentsim/verify/");
        View page = BrowserWindowManager.getInstance().getCurrentWebView().getPageView();
        assertTrue(page instanceof PhoneBindPage);
        List<EditText> inputs = find(page, EditText.class, new ArrayList<>());
        inputs.get(0).setText("13800138000");

        // Binding before any code was sent is refused.
        inputs.get(1).setText("1");
        // With no code fetched yet, the page refuses and shows a toast right after one looper
        // drain, without any network round-trip.
        text(page, "绑定").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        text(page, "获取验证码").performClick();
        // The 60s countdown label appears only after the code request has been answered.
        waitFor(() -> text(page, "60s") != null);
        // The host's start asked the weather first; the page's call is the last.
        JSONObject call = wupCalls.get(wupCalls.size() - 1);
        assertEquals("zeusast", call.getString("servant"));
        assertEquals("phoneNumVerify", call.getString("func"));
        // The number typed into the first field is sent under params.req.phoneNumber.
        assertEquals("13800138000", call.getJSONObject("params").getJSONObject("req").getString("phoneNumber"));
        assertNotNull(text(page, "60s"));

        // 4712 differs from the 4711 the server returned; one looper drain is enough for the
        // refusal, so the comparison happens on the page without a new request.
        inputs.get(1).setText("4712");
        text(page, "绑定").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        inputs.get(1).setText("4711");
        text(page, "绑定").performClick();
        // A correct code binds the number and moves the window to the status page; the wait ends
        // when that page is current.
        waitFor(() -> BrowserWindowManager.getInstance().getCurrentWebView().getPageView() instanceof SimFlowSavingPage);
        // The bound number is kept under its own key, apart from the checked number the status
        // test seeds.
        assertEquals("13800138000", AppPreferences.getInstance().getString("key_sim_phone_verified", ""));
        assertTrue(BrowserWindowManager.getInstance().getCurrentWebView().getPageView() instanceof SimFlowSavingPage);
    }

    /** The code request fails (the WUP server is gone): the button shows its label again and can be tapped again. */
    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        open("qb://tencentsim/verify/");
        View page = BrowserWindowManager.getInstance().getCurrentWebView().getPageView();
        find(page, EditText.class, new ArrayList<>()).get(0).setText("13800138000");
        // Stopped after the page is open, so the host's startup calls succeeded and only the code
        // request finds no server.
        server.stop(0);
        TextView getCode = text(page, "获取验证码");
        Touch.tap(getCode);
        // The label returning to its text shows that the failure reset the countdown.
        waitFor(() -> "获取验证码".contentEquals(getCode.getText()));
        assertEquals("获取验证码", getCode.getText().toString());
        // The button must be tappable again so the user can ask for another code.
        assertTrue(getCode.isEnabled());
    }
}
