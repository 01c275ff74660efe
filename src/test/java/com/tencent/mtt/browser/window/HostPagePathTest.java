/*
 * Starts the host on an internal status page and checks how a second internal URL and the back key
 * move through the page stack of one window. openStatusPage runs the launch's queued work so the
 * first page exists before each test, and closeHost takes the activity down afterwards.
 */
package com.tencent.mtt.browser.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.tencentsim.ui.PhoneBindPage;
import com.tencent.mtt.external.tencentsim.ui.SimFlowSavingPage;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's page path: a URL opens its registered page in a window, further URLs stack in it, back unstacks. */
@RunWith(RobolectricTestRunner.class)
public class HostPagePathTest {
    private ActivityController<MainActivity> host;
    private BrowserWindowManager windows;

    @Before
    public void openStatusPage() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/status"))).setup();
        // Runs the posted work so the page is in place before the window manager is read.
        ShadowLooper.idleMainLooper();
        windows = BrowserWindowManager.getInstance();
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    @Test
    public void secondUrlStacksInTheSameWindowAndBackReturns() {
        BrowserPage2 window = windows.getCurrentPage();
        assertTrue(window.getCurrentWebView() instanceof SimFlowSavingPage);

        // Loads through the framework delegate taken from the registry, not through the window
        // manager directly.
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest("qb://tencentsim/verify/"));
        ShadowLooper.idleMainLooper();
        // Still one window: the new page stacked inside it instead of opening another.
        assertEquals(1, windows.getPageCount());
        assertSame(window, windows.getCurrentPage());
        assertTrue(window.getCurrentWebView() instanceof PhoneBindPage);

        // The first back pops the stacked page, and the host stays open.
        host.get().onBackPressed();
        assertTrue(window.getCurrentWebView() instanceof SimFlowSavingPage);
        assertFalse(host.get().isFinishing());
        // The second back, with only the first page left, finishes the activity.
        host.get().onBackPressed();
        assertTrue(host.get().isFinishing());
    }
}
