package com.tencent.mtt.boot.browser.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The video splash: refused without data, else a skip button counts down from when the video is ready and ends it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSplashViewTest {

    @Test
    public void countsDownFromPreparedAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        SplashManager.SplashController controller = SplashManager.getInstance().getSplashController();

        SplashConfig.splashData = null;
        assertFalse(controller.showSplash(host, new VideoSplashView(activity)));
        assertEquals(0, host.getChildCount());

        SplashConfig.splashData = new SplashConfig.SplashData();
        SplashConfig.splashData.showSeconds = 2;
        SplashConfig.videoPath = "/nonexistent/splash.mp4";
        VideoSplashView page = new VideoSplashView(activity);
        assertTrue(controller.showSplash(host, page));
        assertSame(page, controller.getCurrentSplash());
        TextView skip = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals("跳过 2", skip.getText().toString());

        // Nothing counts until the video is prepared.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertSame(page, controller.getCurrentSplash());
        page.onPrepared(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(controller.getCurrentSplash());
        assertEquals(0, host.getChildCount());
    }
}
