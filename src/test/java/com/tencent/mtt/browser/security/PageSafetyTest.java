/*
 * Drives the host activity against a local WupServer that lists one unsafe host and one safe host,
 * and checks which safety tip popup or warning dialog each page load leaves on screen. Each test
 * opens pages, then awaitChecks blocks until the server has logged the expected number of security
 * calls. It then drains the IO pool and the main looper so the results reach the UI. Popups and
 * dialogs are read back through Robolectric's shadows, which always return the latest one created.
 * Each test assigns the host field itself, and stop dereferences it.
 */
package com.tencent.mtt.browser.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.threadpool.Pools;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.WupServer;

/** Web pages the host loads are checked against the security server's lists: a safe one opens, an unsafe one warns; each shows its tip. */
@RunWith(RobolectricTestRunner.class)
public class PageSafetyTest {
    /**
     * Logs every request it receives; securityCalls counts only the ones whose servant field is
     * security.
     */
    private WupServer server;
    /**
     * Set inside each test rather than in startServer, because each test starts the activity with
     * its own intent; stop needs it non-null.
     */
    private ActivityController<MainActivity> host;

    @Before
    public void startServer() throws Exception {
        server = new WupServer();
        server.addUnsafeHost("bad.example");
        server.addSafeHost("good.example");
        // Set before any activity is built so the client finds the local server; stop clears it so
        // no later test inherits the address.
        System.setProperty("wup.server.url", server.url());
    }

    @After
    public void stop() {
        // Takes the activity through its lifecycle in order before the server is stopped and the
        // property cleared.
        host.pause().stop().destroy();
        server.stop();
        System.clearProperty("wup.server.url");
    }

    /** Waits until the server has answered n security calls and their checks have run. */
    private void awaitChecks(int n) throws Exception {
        // Polls every 20 ms for up to 3000 rounds, about 60 seconds, and leaves as soon as n calls
        // are logged; on timeout the assertion below reports the count reached.
        for (int i = 0; i < 3000 && securityCalls() < n; i++) {
            Thread.sleep(20);
        }
        // Requires exactly n calls, so an extra, unexpected security call also fails the test.
        assertEquals(n, securityCalls());
        // Draining the IO pool and then idling the main looper lets response handling finish and
        // post its UI work before the caller inspects popups.
        Pools.drain(BrowserExecutorSupplier.forIoTasks());
        ShadowLooper.idleMainLooper();
    }

    private int securityCalls() throws Exception {
        int n = 0;
        for (JSONObject call : server.calls()) {
            // Any logged call to a different servant adds 0.
            n += "security".equals(call.getString("servant")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none matches.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The loop guard also does the ViewGroup check, so a leaf that does not match ends the
        // search of its branch at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap at the centre of the search bar's label, given to the window as a touch. */
    private void tap(String label) {
        // Runs 100 ms of pending main-looper work first so the label's view exists when it is
        // searched for.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Touch.tap(text(SearchController.getInstance().getAddressBarView(), label));
    }

    /** A page whose address is typed into the search bar gets its tip, as one opened otherwise does. */
    @Test
    public void pageTypedInTheSearchBarShowsItsTip() throws Exception {
        // Opening the safe start page causes the first security call.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://good.example/"))).setup();
        awaitChecks(1);
        // The first page's tip, kept so the test can check that the typed page's tip replaces it.
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(first.isShowing());

        tap("Search");
        // Turns the address into key events from the virtual keyboard map and sends each one to
        // the window's decor view, as typing would.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("good.example/s".toCharArray())) {
            host.get().getWindow().getDecorView().dispatchKeyEvent(key);
        }
        tap("Go");
        // Two calls in all: one for the start page and one for the typed address.
        awaitChecks(2);
        SafetyTipPopup tip = (SafetyTipPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(first.isShowing());
        assertTrue(tip.isShowing());
        assertEquals("http://good.example/s", tip.url);
        assertEquals(SafetyTipPopup.PageType.SAFE_PAGE, tip.getPageType());
    }

    /**
     * Takes one window through a safe page, an unsafe page, an unsafe page opened anyway, a safe
     * page and a dismissed danger tip, and checks after each load which popup or dialog is
     * current.
     */
    @Test
    public void unsafePageWarnsAndOpenAnywayShowsTheDangerTip() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://good.example/"))).setup();
        awaitChecks(1);
        // No dialog exists yet, so any dialog the later latest-dialog checks find can only come
        // from the unsafe page.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        SafetyTipPopup safe = (SafetyTipPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(safe.isShowing());
        assertEquals(SafetyTipPopup.PageType.SAFE_PAGE, safe.getPageType());

        new UrlRequest("http://www.bad.example/x").load();
        awaitChecks(2);
        // The last logged call carries the full URL in params.url, with subdomain and path,
        // although only bad.example was listed as unsafe.
        assertEquals("http://www.bad.example/x", server.calls().get(server.calls().size() - 1).getJSONObject("params").getString("url"));
        SecurityWarningDialog dialog = (SecurityWarningDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(safe.isShowing());
        // The dialog is bound to the window manager's current page.
        assertSame(BrowserWindowManager.getInstance().getCurrentPage(), dialog.webView);

        // Open anyway: the page loads again, checked again, and now shows the danger tip instead of a warning.
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A third call: the same URL is checked again after Open anyway.
        awaitChecks(3);
        // The reload created no new warning dialog, because the latest one is still the first.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip instanceof SafetyTipPopup && tip.isShowing());
        assertEquals(SafetyTipPopup.PageType.DANGER_PAGE_DEFAULT, ((SafetyTipPopup) tip).getPageType());
        // The tip's message is the dangerTipDesc string resource.
        assertEquals(ResourceUtils.getString(AppResources.StringRes.dangerTipDesc), ((SafetyTipPopup) tip).messageView.getText().toString());

        // The next page, a safe one, replaces the danger tip with the safe tip.
        new UrlRequest("http://good.example/z").load();
        awaitChecks(4);
        // The earlier danger tip object is no longer showing.
        assertFalse(tip.isShowing());
        assertEquals(SafetyTipPopup.PageType.SAFE_PAGE, ((SafetyTipPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getPageType());

        // Closing the danger tip keeps its host quiet from then on.
        new UrlRequest("http://www.bad.example/y").load();
        awaitChecks(5);
        tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SafetyTipPopup) tip).rootLayout.getChildAt(2).performClick();
        assertFalse(tip.isShowing());
        new UrlRequest("http://www.bad.example/w").load();
        awaitChecks(6);
        // After the close, a further bad.example page creates no new popup and no new dialog: both
        // latest references are unchanged.
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
