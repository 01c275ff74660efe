package com.tencent.mtt.browser.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The browser menu of the host: its key shows it, and its rows open settings (clearing its red dot) and downloads, switch night mode and exit. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {
    private ActivityController<MainActivity> host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
    }

    @After
    public void tearDown() {
        // hide(false) runs even when a test already closed the menu, so no menu carries over into
        // the next test.
        BrowserMenu.getInstance().hide(false);
        FunctionWindowManager.getInstance().closeAll();
        host.pause().stop().destroy();
    }

    /** Shows the menu with the menu key and taps its row of the id. */
    private void tapRow(int id) {
        host.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(BrowserMenu.isShowing());
        View row = host.get().getWindow().getDecorView().findViewById(id);
        // The row must be attached to a parent, not only found, before it is clicked.
        assertTrue(row.getParent() instanceof ViewGroup);
        row.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void menuKeyShowsTheMenuWhoseRowsDoTheirWork() {
        // A first menu key shows the menu and a second hides it; the row's id is gone from the
        // view tree once the menu is hidden.
        host.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(host.get().getWindow().getDecorView().findViewById(104));
        host.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(BrowserMenu.isShowing());
        assertNull(host.get().getWindow().getDecorView().findViewById(104));

        AppPreferences.getInstance().setBoolean("key_main_setting_hotpoint", true); // the settings row's red dot
        tapRow(104);
        assertFalse(BrowserMenu.isShowing());
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/setting"));
        // Reading with a default of true means only a stored false passes, so opening settings
        // turned the dot off.
        assertFalse(AppPreferences.getInstance().getBoolean("key_main_setting_hotpoint", true));

        tapRow(105);
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/download"));

        boolean night = SettingConfig.getInstance().isNightMode();
        tapRow(108);
        assertEquals(!night, SettingConfig.getInstance().isNightMode());
        // lightSkin ends equal to the old night value, the opposite of the new night mode.
        assertEquals(night, SettingConfig.getInstance().lightSkin);
    }

    @Test
    public void exitWithADownloadRunningAsksAndStopPausesItBeforeLeaving() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler promises two bytes but sends one, then blocks on the latch, so the download
        // stays running until the latch is released.
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write('a');
                out.flush();
                // Waits at most 10 seconds; the finally block below counts down so the handler can
                // finish and the server can stop.
                release.await(10, TimeUnit.SECONDS);
                out.write('b');
            } catch (Exception e) {
                // the client went away
            }
        });
        slow.start();
        // Points downloads at this slow server's port.
        AppPreferences.getInstance().setString(DownloadTaskManager.KEY_DOWNLOAD_HOST, "127.0.0.1:" + slow.getAddress().getPort());
        try {
            DownloadInfo info = new DownloadInfo();
            info.url = "http://files.example/big.bin";
            DownloadTask task = QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(info);
            // Polls up to 3000 times at 20 ms, about a minute, until the first byte arrives, so
            // the task is running when exit is tapped.
            for (int i = 0; i < 3000 && task.getDownloadedSize() == 0; i++) {
                Thread.sleep(20);
            }

            tapRow(107);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            // With a download running, the exit row asks first instead of finishing the host.
            assertFalse(host.get().isFinishing());
            ask.findViewById(101).performClick();
            // Both checks run right after the click with no looper idle, so the pause and the
            // finish both happen during the click itself.
            assertEquals(DownloadTask.STATE_PAUSED, task.getStatus());
            assertTrue(host.get().isFinishing());
        } finally {
            // Released before stopping, so the blocked handler thread returns.
            release.countDown();
            slow.stop(0);
        }
    }
}
