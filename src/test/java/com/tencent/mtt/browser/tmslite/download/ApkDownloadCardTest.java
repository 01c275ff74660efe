package com.tencent.mtt.browser.tmslite.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The security-app card: the button downloads the APK (from a loopback stand-in), then offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadCardTest {
    private HttpServer server;
    private final byte[] apk = "PK-not-really-an-apk".getBytes();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/s", exchange -> {
            boolean ok = "aid=index&g_f=492".equals(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? apk.length : -1);
            if (ok) try (OutputStream out = exchange.getResponseBody()) { out.write(apk); }
            exchange.close();
        });
        server.start();
        AppPreferences.getInstance().setString(DownloadTaskManager.KEY_DOWNLOAD_HOST, "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadThenInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApkDownloadCard card = new ApkDownloadCard(activity, (byte) 0);
        activity.setContentView(card);
        TextView button = card.downloadButton;
        assertEquals(1, card.downloadButton.state);
        assertTrue(button.isEnabled());

        button.performClick();
        for (int i = 0; i < 200 && card.downloadButton.state != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, card.downloadButton.state);
        File file = ApkDownloadCard.getDownloadedFile((byte) 1);
        assertNotNull(file);
        assertEquals("com.tencent.qqpimsecure.apk", file.getName());
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));

        button.performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void failedDownloadIsNeitherPendingNorDone() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.url = "http://qqwx.qq.com/s?aid=index&g_f=493";
        info.fileName = "x.apk";
        DownloadTaskManager.getInstance().startDownloadTask(info);
        assertNotNull(DownloadproviderHelper.getNotCompletedDownloadTask(info.url));
        for (int i = 0; i < 200 && DownloadproviderHelper.getNotCompletedDownloadTask(info.url) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(DownloadproviderHelper.getNotCompletedDownloadTask(info.url));
        assertNull(ApkDownloadCard.getDownloadedFile((byte) 2));
        assertFalse(new File(activityFiles(), "x.apk").exists());
    }

    private static File activityFiles() {
        return com.tencent.mtt.ContextHolder.getAppContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
    }
}
