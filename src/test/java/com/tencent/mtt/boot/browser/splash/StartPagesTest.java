/*
 * Drives the host's start with a view intent and the privacy flag cleared, then walks the
 * overlay's splashes in order. The privacy view must sit on top of the overlay while no page
 * loads; one of its documents is opened and closed, and the agreement box is checked to gate the
 * view-now button. Accepting stores the flag, and the login splash follows; dismissing it loads
 * the intent's URL. A second start with the flag kept shows no splash and loads the page at once.
 * The helpers search the view tree by text, by type, or among direct children.
 */
package com.tencent.mtt.boot.browser.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's first start: the privacy page (its documents, its box), then the login splash, then the page asked. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {
    /**
     * The page reached at the end must show this URL.
     */
    private static final String URL = "http://example.com/start";

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).setup();
        // Runs the start work the setup posted to the main looper.
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static String pageUrl() {
        BrowserPage2 window = BrowserWindowManager.getInstance().getCurrentPage();
        // Null while no window or web view exists, which shows the page has not opened yet.
        return window == null || window.getCurrentWebView() == null ? null : window.getCurrentWebView().getUrl();
    }

    @Test
    public void firstStartShowsPrivacyThenTheSplashThenThePage() {
        AppPreferences.getInstance().setBoolean(SplashManager.KEY_PRIVACY_AGREED, false);
        ActivityController<MainActivity> host = start();
        ViewGroup overlay = BrowserWindowManager.getInstance().getOverlay();
        SplashManager.SplashController splash = SplashManager.getInstance().getController();
        assertTrue(splash.getCurrentSplash() instanceof PrivacyPolicyView);
        // The splash must be the overlay's last, topmost child.
        assertEquals(splash.getCurrentSplash(), overlay.getChildAt(overlay.getChildCount() - 1));
        assertNull(pageUrl());

        PrivacyPolicyView privacy = (PrivacyPolicyView) splash.getCurrentSplash();
        findText(privacy, "隐私政策").performClick();
        // Opening the document adds a SoftwareLicenseView as the privacy view's last child.
        SoftwareLicenseView doc = (SoftwareLicenseView) privacy.getChildAt(privacy.getChildCount() - 1);
        // The shadow records the URL the document's web view loaded last.
        assertEquals("file:///android_asset/privacy.html", shadowOf(findWebView(doc)).getLastLoadedUrl());
        doc.findViewById(SoftwareLicenseView.CLOSE_BUTTON_ID).performClick();
        assertEquals(-1, privacy.indexOfChild(doc));
        TextView viewNow = findText(privacy, "立即查看");
        CheckBox agree = findCheckBox(privacy);
        if (agree.getParent().getParent().getParent() != null) {
            // The agreement row shows on the first boot of a new install: unchecked, nothing goes on.
            agree.performClick();
            assertFalse(viewNow.isEnabled());
            // Checked again, so viewNow is enabled for the click below.
            agree.performClick();
        }
        viewNow.performClick();
        // The flag stays stored, so the second start below skips the privacy page.
        assertTrue(AppPreferences.getInstance().getBoolean(SplashManager.KEY_PRIVACY_AGREED, false));

        // Nobody signed in: the login splash, and "no thanks" goes on to the page.
        assertTrue(splash.getCurrentSplash() instanceof SplashView);
        assertNull(pageUrl());
        ((View) findText(splash.getCurrentSplash(), "不了,谢谢 ").getParent()).performClick();
        // Runs what dismissing posted, which loads the page.
        ShadowLooper.idleMainLooper();
        assertNull(splash.getCurrentSplash());
        assertEquals(URL, pageUrl());
        // The first host is torn down before the second start.
        host.pause().stop().destroy();

        // Later starts open the page at once (no video splash is configured).
        host = start();
        assertNull(splash.getCurrentSplash());
        assertEquals(URL, pageUrl());
        host.pause().stop().destroy();
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private static WebView findWebView(ViewGroup g) {
        // Looks only at direct children, not deeper.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
        }
        return null;
    }
}
