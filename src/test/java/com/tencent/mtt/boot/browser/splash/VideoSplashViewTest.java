/*
 * Sets SplashConfig's static fields so the host's next start shows a VideoSplashView, with a
 * two-second count and a video path where no file exists. The test calls onPrepared itself, then
 * moves the main looper's clock one second at a time: first the skip label counts down, then the
 * splash leaves the overlay and the intent's page opens as the current web view. The static config
 * outlives a test, so it is reset afterwards.
 */
package com.tencent.mtt.boot.browser.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.tencentsim.ui.SimFlowSavingPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A later start with a video splash configured: its skip button counts down from when the video is ready, then the page opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoSplashViewTest {

    @After
    public void noSplashConfigured() {
        // Static config is shared by every test in the run, so it is cleared to leave later starts
        // without a video splash.
        SplashConfig.splashData = null;
        SplashConfig.buttonCtl = null;
    }

    @Test
    public void countsDownFromPreparedThenOpensThePage() {
        SplashConfig.splashData = new SplashConfig.SplashData();
        // Two seconds: the skip label starts at 2 and drops by one each second.
        SplashConfig.splashData.showSeconds = 2;
        SplashConfig.videoPath = "/nonexistent/splash.mp4";
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/status"))).setup();
        SplashManager.SplashController controller = SplashManager.getInstance().getSplashController();
        VideoSplashView page = (VideoSplashView) controller.getCurrentSplash();
        // The skip button is the splash's last child.
        TextView skip = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals("跳过 2", skip.getText().toString());
        assertNull(BrowserWindowManager.getInstance().getCurrentPage());

        // Nothing counts until the video is prepared.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(page, controller.getCurrentSplash());
        page.onPrepared(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        // The second second ends the count: the splash is gone from the overlay and the page
        // opens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(controller.getCurrentSplash());
        assertEquals(-1, BrowserWindowManager.getInstance().getOverlay().indexOfChild(page));
        BrowserPage2 window = BrowserWindowManager.getInstance().getCurrentPage();
        assertTrue(window.getCurrentWebView() instanceof SimFlowSavingPage);
        host.pause().stop().destroy();
    }
}
