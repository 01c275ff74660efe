/*
 * Serves a 4096-byte upgrade package from a local HTTP server. The handler sends the first half,
 * then waits on the secondHalf latch before sending the rest, so the test can see the download
 * stop at exactly 50%. setUp points UpgradeService's URL setting at the server, starts the host,
 * clears FileProvider's root cache and reports an active Wi-Fi network. tearDown releases the
 * latch, closes function windows and undoes each step. The test opens the settings page with an
 * upgrade response, taps the upgrade button and follows the progress texts in the download window
 * until the package is saved and an install activity starts.
 */
package com.tencent.mtt.browser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import MTT.UpgradeRsp;

import com.quadevo.facechanger.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The upgrade page's button downloads the package from the upgrade address, and the download window follows it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    /**
     * 4096 bytes, all set to 7 in setUp, so each half is 2048 bytes.
     */
    private final byte[] body = new byte[4096];
    /**
     * Stays shut until the test has seen 50%; one countDown releases the handler.
     */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private ActivityController<MainActivity> host;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(body, (byte) 7);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upgrade.apk", exchange -> {
            // The full length is declared up front, so 2048 of 4096 bytes received can show as
            // 50%.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, body.length / 2);
                // Flushing pushes the first half to the client before the handler blocks.
                out.flush();
                // Waits up to 10 seconds; if the latch never opens, the rest is still sent after
                // the timeout.
                secondHalf.await(10, TimeUnit.SECONDS);
                out.write(body, body.length / 2, body.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        // Set before the activity is built and cleared in tearDown.
        System.setProperty(UpgradeService.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade.apk");
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ConnectivityManager cm = (ConnectivityManager) host.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as the active, connected network for the whole test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Releases a handler that may still be waiting, before the server stops.
        secondHalf.countDown();
        // Closes the function windows the test opened before the activity is destroyed.
        FunctionWindowManager.getInstance().closeAll();
        host.pause().stop().destroy();
        System.clearProperty(UpgradeService.URL_SETTING);
        server.stop(0);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; returns null when none
     * does.
     */
    private TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitForText(String s) throws InterruptedException {
        View screen = host.get().getWindow().getDecorView();
        // Up to 6000 rounds of 10 ms, about a minute, idling the main looper each round so
        // progress updates reach the screen.
        for (int i = 0; i < 6000 && text(screen, s) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Uses the searched text as the failure message, so a timeout names it.
        assertTrue(s, text(screen, s) != null);
    }

    @Test
    public void upgradeButtonDownloadsThePackageWhoseProgressTheDownloadWindowShows() throws Exception {
        UpgradeRsp rsp = new UpgradeRsp();
        rsp.title = "Version 2.0 is ready";
        rsp.version = "2.0";
        Bundle extras = new Bundle();
        // The response reaches the settings page as a serializable extra under upgradeRsp.
        extras.putSerializable("upgradeRsp", rsp);
        new UrlRequest("function/setting").setExtras(extras).load();
        ShadowLooper.idleMainLooper();
        // Nothing is saved yet because the button has not been tapped.
        assertFalse(UpgradeService.getInstance().isPackageDownloaded());

        View screen = host.get().getWindow().getDecorView();
        assertTrue(text(screen, rsp.title) != null); // not cut
        Touch.tap(text(screen, host.get().getString(R.string.setting_ota_btn_txt_upgrade)));
        ShadowLooper.idleMainLooper();
        // The download window opens at once, before any bytes arrive.
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/download"));
        // The text joins the file name and the status with a newline; with 2048 of 4096 bytes
        // received and the server waiting, it reads 50%.
        waitForText("upgrade.apk\n" + host.get().getString(R.string.downloading) + " 50%");

        // Lets the server send the remaining 2048 bytes.
        secondHalf.countDown();
        waitForText("upgrade.apk\n" + host.get().getString(R.string.downloadDone));
        assertTrue(UpgradeService.getInstance().isPackageDownloaded());
        // The package saved at the service's path must match the served body byte for byte.
        assertTrue(Arrays.equals(body, Files.readAllBytes(new File(UpgradeService.getInstance().getPackagePath()).toPath())));
        // A complete package is offered for install.
        for (int i = 0; i < 6000 && shadowOf(host.get().getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("application/vnd.android.package-archive", shadowOf(host.get().getApplication()).getNextStartedActivity().getType());
    }
}
