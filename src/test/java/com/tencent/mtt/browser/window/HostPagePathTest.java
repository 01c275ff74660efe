package com.tencent.mtt.browser.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.nativeframework.NativePageHost;
import com.tencent.mtt.base.nativeframework.NativePageLoader;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.tencentsim.TencentSimPageExt;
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

        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest("qb://tencentsim/verify/"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, windows.getPageCount());
        assertSame(window, windows.getCurrentPage());
        assertTrue(window.getCurrentWebView() instanceof PhoneBindPage);

        host.get().onBackPressed();
        assertTrue(window.getCurrentWebView() instanceof SimFlowSavingPage);
        assertFalse(host.get().isFinishing());
        host.get().onBackPressed();
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void loaderShowsAPlaceholderThenTheExtensionsPage() throws InterruptedException {
        final BrowserPage2 frameWindow = windows.getCurrentPage();
        final String url = "qb://tencentsim/verify/";
        NativePageLoader loader = new NativePageLoader(frameWindow.getContext(), frameWindow, url, frameWindow) {
            private boolean prepared;

            @Override
            protected void prepareNativePage() {
                prepared = true;
            }

            @Override
            protected BrowserPage newNativePage() {
                Context context = frameWindow.getContext();
                return prepared ? new TencentSimPageExt().createPage(context, new UrlRequest(url), (WindowParams) frameWindow, url, frameWindow) : null;
            }
        };
        BrowserPage placeholder = loader.createNativePage();
        assertTrue(placeholder instanceof NativePageHost);
        // The placeholder stands in the window for the page shown so far.
        frameWindow.onNativePagePrepared(placeholder, frameWindow.getCurrentWebView());
        assertSame(placeholder, frameWindow.getCurrentWebView());

        for (int i = 0; i < 200 && frameWindow.getCurrentWebView() == placeholder; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(frameWindow.getCurrentWebView() instanceof PhoneBindPage);
        assertSame(frameWindow, frameWindow.getCurrentWebView().getPageView().getParent());
        assertEquals(null, placeholder.getPageView().getParent());
    }
}
