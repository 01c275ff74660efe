package com.tencent.mtt.external.tencentsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.tencentsim.ui.PhoneBindWebPage;
import com.tencent.mtt.external.tencentsim.ui.SimFlowSavingPage;
import com.tencent.mtt.external.tencentsim.ui.TencentSimPageGroup;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

/** qb://tencentsim/qa opens the FAQ web page at the address the setting names; its qb:// links open SIM pages. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindWebPageTest {

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none; the page is searched because the WebView sits somewhere inside it.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void faqLoadsTheConfiguredPageAndItsQbLinksOpenSimPages() {
        // Builds and fully destroys a bare activity so that no activity an earlier test left
        // resumed stands in front of the host.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        AppPreferences.getInstance().setString(TencentSimPageGroup.KEY_QA_URL, "http://127.0.0.1:9/qa.html");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/qa"))).setup();
        // Runs the tasks the host posted to open the intent's URL; without this the current page
        // would not yet be the SIM page.
        ShadowLooper.idleMainLooper();
        BrowserPage2 window = BrowserWindowManager.getInstance().getCurrentPage();
        PhoneBindWebPage page = (PhoneBindWebPage) window.getCurrentWebView();
        assertEquals("qb://tencentsim/qa", page.getRestoreUrl());
        WebView web = findWebView(page);
        // Nothing listens at this address in this test; only the URL the shadow recorded as handed
        // to the WebView is compared.
        assertEquals("http://127.0.0.1:9/qa.html", shadowOf(web).getLastLoadedUrl());

        // A qb:// link of the page opens in the browser, not in the web view.
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("qb://tencentsim/status"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // Lets the browser act on the consumed link before the new current page is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView() instanceof SimFlowSavingPage);
        host.pause().stop().destroy();
    }
}
