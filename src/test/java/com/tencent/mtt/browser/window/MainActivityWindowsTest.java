package com.tencent.mtt.browser.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The host activity shows the window frame; windows open, switch and close through BrowserWindowManager. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWindowsTest {

    @Test
    public void windowsOpenSwitchAndClose() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BrowserWindowManager windows = BrowserWindowManager.getInstance();
        assertSame(activity, FunctionWindowManager.getInstance().getMainActivity());
        // A URL that no page or dispatcher serves opens no window.
        assertEquals(0, windows.getPageCount());
        assertSame(windows.getFrame().getParent(), windows.getOverlay());

        int first = windows.openByType(new UrlRequest("qb://a").setOpenType(2));
        int second = windows.openByType(new UrlRequest("qb://b").setOpenType(2));
        ShadowLooper.idleMainLooper();
        assertEquals(2, windows.getPageCount());
        assertEquals(second, windows.getCurrentPageId());

        windows.selectPageById(first);
        assertEquals(first, windows.getCurrentPage().getBussinessProxy().getPageId());

        // Closing the window in front shows its neighbour.
        windows.closeWindow(first);
        assertEquals(1, windows.getPageCount());
        assertEquals(second, windows.getCurrentPage().getBussinessProxy().getPageId());

        // Back with one window and no earlier page leaves the host.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
