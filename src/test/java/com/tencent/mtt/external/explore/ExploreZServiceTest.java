/*
 * Sets the stored exploration preference to false, opens a web address in the host activity, and
 * checks that the resulting page has no wrapper view.
 */
package com.tencent.mtt.external.explore;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.settings.SearchSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The explore layer of a web page the host shows stays off while exploration is switched off. */
@RunWith(RobolectricTestRunner.class)
public class ExploreZServiceTest {
    /**
     * Assigned only in openWebPage, so it stays null if the test fails before the activity is
     * built; close checks for that before tearing down.
     */
    private ActivityController<MainActivity> host;

    @After
    public void close() {
        // The preference store outlives a single test, so the flag goes back to true whatever this
        // test stored.
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", true);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private BrowserPage openWebPage() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.org/")));
        // Runs the work that opening the address posted to the main looper, so the current web
        // view is the page for the new address.
        ShadowLooper.idleMainLooper();
        return BrowserWindowManager.getInstance().getCurrentWebView();
    }

    @Test
    public void explorationSwitchedOffPutsNoLayer() {
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", false);

        assertNull(openWebPage().getWrapperView());
    }
}
