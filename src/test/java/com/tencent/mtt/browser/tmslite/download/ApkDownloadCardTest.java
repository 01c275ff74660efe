/*
 * Runs a local HTTPS server on the loopback address and points the download host preference at it.
 * It then takes the download dialog's security-app card through download and install, and checks
 * that a refused download leaves nothing behind. serve makes a key store with keytool, uses it
 * both for the server and as the client's default trust, and clears FileProvider's root cache;
 * stop restores the default socket factory. The /s handler answers one query with the bytes in
 * apk. It holds every other request until the refuse latch opens, then answers 404. Both tests
 * poll with short sleeps for states reached on background threads.
 */
package com.tencent.mtt.browser.tmslite.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.common.utils.SystemShareUtils;
import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** The security-app card of the download dialog: its button downloads the APK (from a loopback stand-in over TLS), then offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadCardTest {
    private HttpsServer server;
    /**
     * Saved before the process-wide default is replaced so stop can put it back and later tests
     * don't inherit the loopback trust.
     */
    private SSLSocketFactory defaultFactory;
    /**
     * The body served for the accepted query; downloadThenInstall compares the saved file against
     * it byte for byte.
     */
    private final byte[] apk = "PK-not-really-an-apk".getBytes();
    /** Other packages are refused (404) once this opens, so that a test sees their download running first. */
    private final CountDownLatch refuse = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        // The stand-in speaks TLS only, with a key made here that the client trusts.
        File store = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loopback.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(), "-storepass", "loopback", "-alias", "s",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // Loaded with the same password keytool was given.
        try (InputStream in = new FileInputStream(store)) { keys.load(in, "loopback".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "loopback".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store is also the trust source, so the client accepts the certificate the store
        // holds.
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // From here on, HttpsURLConnections that set no factory of their own use this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 lets the system choose a free port, which is read back below for the host
        // preference.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/s", exchange -> {
            // Only the exact query aid=index&g_f=492 gets the body; any other query, such as
            // g_f=493 in the failure test, is refused.
            boolean ok = "aid=index&g_f=492".equals(exchange.getRequestURI().getQuery());
            if (!ok) {
                try {
                    // Holds a refused request for up to 60 seconds so the test can see its task
                    // still pending before the 404 arrives.
                    refuse.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? apk.length : -1);
            if (ok) try (OutputStream out = exchange.getResponseBody()) { out.write(apk); }
            exchange.close();
        });
        server.start();
        AppPreferences.getInstance().setString(DownloadTaskManager.KEY_DOWNLOAD_HOST, "127.0.0.1:" + server.getAddress().getPort());
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection and cleared before any
        // share URI is resolved.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        // The latch opens first so a handler that is still waiting returns before the server
        // stops.
        refuse.countDown();
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    /** The card of the download dialog: a package to download gets the security app's card while that app is missing. */
    private ApkDownloadCard cardOfTheDownloadDialog() {
        DownloadInfo info = new DownloadInfo();
        info.url = "http://apps.example/game.apk";
        info.hasChooserDlg = true;
        // With hasChooserDlg set, the started task brings up the dialog whose window is searched
        // below.
        QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(info);
        // Runs the posted work so the dialog is shown before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the dialog holds no card, and the test then fails on first use.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static ApkDownloadCard find(View v) {
        if (v instanceof ApkDownloadCard) {
            return (ApkDownloadCard) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ApkDownloadCard found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadThenInstall() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ApkDownloadCard card = cardOfTheDownloadDialog();
        TextView button = card.downloadButton;
        // The card starts in state 1; after the download the test waits for state 3.
        assertEquals(1, card.downloadButton.state);
        assertTrue(button.isEnabled());

        button.performClick();
        // Up to 3000 rounds of 20 ms, about a minute, idling the main looper each round so the
        // download's UI updates reach the button.
        for (int i = 0; i < 3000 && card.downloadButton.state != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, card.downloadButton.state);
        // Looked up with key 1; the failure test looks up key 2 and expects nothing.
        File file = ApkDownloadCard.getDownloadedFile((byte) 1);
        assertNotNull(file);
        assertEquals("com.tencent.qqpimsecure.apk", file.getName());
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));

        // A second click on the same button, now in state 3, starts the install instead of a
        // download.
        button.performClick();
        Intent install;
        // Skips other started activities until it finds one with the package-archive MIME type; if
        // none matches, install ends as null and the next line fails.
        do {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (install != null && !"application/vnd.android.package-archive".equals(install.getType()));
        // The installer reads the package through the app's FileProvider.
        assertEquals(SystemShareUtils.getShareUri(RuntimeEnvironment.getApplication(), file), install.getData());
        // The installer can read the content URI only with this flag set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Runs without an activity: the task goes straight to the download task manager.
     */
    @Test
    public void failedDownloadIsNeitherPendingNorDone() throws Exception {
        DownloadInfo info = new DownloadInfo();
        // Its query differs from the accepted one, so the server holds the request and then
        // answers 404.
        info.url = "https://qqwx.qq.com/s?aid=index&g_f=493";
        info.fileName = "x.apk";
        DownloadTaskManager.getInstance().startDownloadTask(info);
        // Checked while the server still holds the request, so the task cannot have finished yet.
        assertNotNull(DownloadproviderHelper.getNotCompletedDownloadTask(info.url));
        // Releases the held request, which now gets its 404.
        refuse.countDown();
        // Waits up to about a minute for the failed task to leave the not-completed list.
        for (int i = 0; i < 3000 && DownloadproviderHelper.getNotCompletedDownloadTask(info.url) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(DownloadproviderHelper.getNotCompletedDownloadTask(info.url));
        // Neither a stored file under key 2 nor a partial file under download/ may remain.
        assertNull(ApkDownloadCard.getDownloadedFile((byte) 2));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/x.apk").exists());
    }
}
