package com.tencent.mtt.external.explore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.external.explore.ui.ExploreWrapperView;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.SearchSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The explore layer that the registered explore service puts round a web page the host shows. */
@RunWith(RobolectricTestRunner.class)
public class ExploreZServiceTest {
    private ActivityController<MainActivity> host;

    @After
    public void close() {
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", true);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private BrowserPage openWebPage() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.org/")));
        ShadowLooper.idleMainLooper();
        return BrowserWindowManager.getInstance().getCurrentWebView();
    }

    @Test
    public void theShownWebPageGetsOneLayerHoldingItsContentAndCloseReleasesIt() {
        BrowserPage page = openWebPage();
        IExploreServiceZ service = QBContext.getInstance().getService(IExploreServiceZ.class);

        ExploreWrapperView layer = (ExploreWrapperView) page.getWrapperView();
        service.attachExploreView(page);

        assertSame(page, layer.getParent());
        assertSame(layer, page.getWrapperView());
        assertSame(layer, page.getIX5WebView().getWebView().getParent().getParent());
        assertTrue(layer.getCallback().shouldIntercept(1f));
        layer.setVisible(false);
        service.showExplore(page, 0);
        assertTrue(layer.getVisibility() == View.VISIBLE);
        service.closeExplore(page);
        assertSame(page, layer.getParent());
        assertNull(layer.getCallback());
    }

    @Test
    public void explorationSwitchedOffPutsNoLayer() {
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", false);

        assertNull(openWebPage().getWrapperView());
    }
}
