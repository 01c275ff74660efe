/*
 * Checks downloads that the download service starts against two local servers. An HttpServer on
 * loopback serves the app's packed resources for any path ending in .apk and answers 404 for
 * anything else. A WupServer records each call and answers the package signature check. setUp
 * points the download host preference and the wup.server.url property at these servers before the
 * host starts, and tearDown undoes both. Downloads run on their own threads, so waitFor pumps the
 * main looper in small real-time steps until a condition holds; installer, task and text then find
 * the started install intent, the live task by file name, and a view by its exact text.
 */
package com.tencent.mtt.browser.download.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import stubs.server.WupServer;

/**
 * Downloads of the download service and their prompts, in the host: the download dialog, the done
 * bubble, the package check with the app-distribution server (a loopback stand-in) and the
 * installer, and what a failed download shows. Files come from a loopback server (download_host).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPromptsTest {
    private ActivityController<MainActivity> host;
    /**
     * Serves the file bodies; binding to port 0 lets the system pick a free port, which is read
     * back in setUp.
     */
    private HttpServer files;
    /**
     * Records every call by func and params; signatureRequests filters that record.
     */
    private WupServer distribution;
    /** A real package: the app's own resources as aapt packed them. */
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        // Read from the build output under target, so that file must exist when the tests run; the
        // same bytes are served for every .apk path.
        apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().endsWith(".apk");
            // A length of -1 sends no body, which suits the 404; for a 200 the content length is
            // the package size.
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? apk.length : -1);
            if (ok) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
            exchange.close();
        });
        files.start();
        distribution = new WupServer();
        // Set before the activity starts, so any wup call made at startup reaches this server.
        System.setProperty("wup.server.url", distribution.url());
        // Points the download host setting at the file server's port, so the example hosts in the
        // tests' URLs are fetched from it.
        AppPreferences.getInstance().setString(DownloadTaskManager.KEY_DOWNLOAD_HOST, "127.0.0.1:" + files.getAddress().getPort());
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // Clearing the map makes FileProvider build its roots again from this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        FunctionWindowManager.getInstance().closeAll();
        host.pause().stop().destroy();
        // Cleared here as well, because one test clears it partway through and the others leave it
        // set.
        System.clearProperty("wup.server.url");
        // stop(0) closes the server at once without waiting for open exchanges.
        files.stop(0);
        distribution.stop();
    }

    /** The signature requests the server received ("req" of each call), oldest first. */
    private List<JSONObject> signatureRequests() throws Exception {
        List<JSONObject> requests = new ArrayList<JSONObject>();
        for (JSONObject call : distribution.calls()) {
            // Only getDistPkgSignature calls count; any other call the server recorded is skipped.
            if ("getDistPkgSignature".equals(call.getString("func"))) {
                requests.add(call.getJSONObject("params").getJSONObject("req"));
            }
        }
        return requests;
    }

    /**
     * ask sets hasChooserDlg, and every test here passes false; the call can return null, as the
     * missing-card test shows.
     */
    private static DownloadTask start(String url, boolean ask) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.hasChooserDlg = ask;
        return QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(info);
    }

    /**
     * Skips canceled tasks, so a canceled earlier task with the same name is not returned; returns
     * null when nothing matches.
     */
    private static DownloadTask task(String fileName) {
        for (DownloadTask task : DownloadTaskManager.getInstance().getAllTasks()) {
            if (task.getFileName().equals(fileName) && !task.isCanceled()) {
                return task;
            }
        }
        return null;
    }

    /** Runs the main looper, its clock going with the real one, until the check holds (downloads run on their own threads). */
    private static void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException {
        // At most 6000 rounds of a 10 ms real sleep plus 10 ms of looper time, about a minute,
        // before the final assert fails.
        for (int i = 0; i < 6000 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout ends in a failed assertion rather than a
        // silent return.
        assertTrue(check.getAsBoolean());
    }

    private Intent installer() throws InterruptedException {
        // peek leaves the intent queued, and the get below removes it, so each call consumes one
        // started activity.
        waitFor(() -> shadowOf(host.get().getApplication()).peekNextStartedActivity() != null);
        return shadowOf(host.get().getApplication()).getNextStartedActivity();
    }

    private static TextView text(View v, String text) {
        // contentEquals compares the view's CharSequence directly, so text held in spans or
        // builders still matches.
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

    @Test
    public void aWebPagesDownloadAsksFirstEndsInItsBubbleAndThePackageIsCheckedAndOffered() throws Exception {
        new UrlRequest("http://apps.example/list.html").load();
        ShadowLooper.idleMainLooper();
        HtmlPage page = (HtmlPage) BrowserWindowManager.getInstance().getCurrentWebView();
        // The web view's download callback, as a link to a package calls it.
        shadowOf(page.getIX5WebView().getWebView()).getDownloadListener().onDownloadStart("http://apps.example/get/7.apk",
                "", "attachment; filename=\"app.apk\"", "application/vnd.android.package-archive", apk.length);
        // Lets the callback post the download dialog before the dialog is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "app.apk"));
        // The size row reads the size label followed by the formatted byte count of the package
        // served.
        assertNotNull(text(dialog.getWindow().getDecorView(), host.get().getString(R.string.download_dialog_size) + StringUtils.getFileSizeString(apk.length)));
        // No task exists yet, because the dialog holds the download until its first button is
        // pressed.
        assertNull(task("app.apk"));
        dialog.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        // The task takes the page's title as its annotation.
        assertEquals(page.getPageTitle(), task("app.apk").getAnnotation());

        // The done bubble's text is the file name followed by the done string.
        waitFor(() -> text(host.get().getWindow().getDecorView(),
                "app.apk" + host.get().getString(R.string.download_done)) != null);
        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one signature check was sent, and it carries the host's package name and the URL
        // as the page gave it, not the loopback address.
        assertEquals(1, signatureRequests().size());
        assertEquals(host.get().getPackageName(), signatureRequests().get(0).getString("packageName"));
        assertEquals("http://apps.example/get/7.apk", signatureRequests().get(0).getString("url"));
    }

    @Test
    public void signatureIsWrittenOnlyWhenAskedAndTheServerIsNotNeededToInstall() throws Exception {
        // With WRITECODE at 0 the finished file carries the signed comment; at 1, further down,
        // its zip comment stays empty.
        AppPreferences.getInstance().setInt("WRITECODE", 0);
        start("http://apps.example/signed.apk", false);
        installer();
        String expected = WupServer.sign(host.get().getPackageName() + ":1");
        try (ZipFile zip = new ZipFile(task("signed.apk").getFile())) {
            assertEquals(expected, zip.getComment());
        }

        AppPreferences.getInstance().setInt("WRITECODE", 1);
        start("http://apps.example/plain.apk", false);
        installer();
        try (ZipFile zip = new ZipFile(task("plain.apk").getFile())) {
            assertNull(zip.getComment());
        }

        // With the property cleared, the install still starts and the count stays at 2 from the
        // two earlier downloads, so this download sent no check.
        System.clearProperty("wup.server.url");
        start("http://apps.example/unchecked.apk", false);
        installer();
        assertEquals(2, signatureRequests().size());
    }

    @Test
    public void failedDownloadShowsThatItsAddressFailed() throws Exception {
        final DownloadTask task = start("http://apps.example/missing.bin", false);
        // The file server answers 404 for a path that does not end in .apk, so this task fails.
        waitFor(() -> task.getStatus() == DownloadTask.STATE_FAILED);
        waitFor(() -> host.get().getString(R.string.download_url_open_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No partial file is left behind after the failure.
        assertFalse(task.getFile().exists());
    }

    @Test
    public void fileThatCannotBeWrittenShowsTheStorageError() throws Exception {
        // A directory made at the target path keeps the file from being written, so the download
        // fails with a storage error.
        File target = new File(host.get().getFilesDir(), "download/blocked.apk");
        assertTrue(target.mkdirs());
        final DownloadTask task = start("http://apps.example/blocked.apk", false);
        waitFor(() -> task.getStatus() == DownloadTask.STATE_FAILED);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                host.get().getString(R.string.download_sdcard_error_tip)));
        // The storage failure shows a dialog instead of the toast used for a failed address.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadToAMissingCardWaitsForTheLocationChosenInSettings() throws Exception {
        // A value of 1 here makes the next start hold back: it returns null and no task exists
        // until a location is chosen.
        UserSettingManager.getInstance().setInt("setting_download_key", 1);
        assertNull(start("http://apps.example/later.apk", false));
        ShadowLooper.idleMainLooper();
        assertNull(task("later.apk"));
        // The prompt's first button opens the settings window.
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/setting"));

        // Phone storage: the held download starts there.
        ((View) text(host.get().getWindow().getDecorView(), host.get().getString(R.string.t_DownloadSettingsView_408)
                + host.get().getString(R.string.t_DownloadSetting_001)).getParent()).performClick();
        // Tapping the phone storage row's parent sets the setting to 0 and releases the held
        // download.
        assertEquals(0, UserSettingManager.getInstance().getDownloadSdcardSetting());
        waitFor(() -> task("later.apk") != null && task("later.apk").isCompleted());
        // The completed file sits in the download folder under the app's files directory.
        assertEquals(new File(host.get().getFilesDir(), "download"), task("later.apk").getFile().getParentFile());
        installer();
    }
}
