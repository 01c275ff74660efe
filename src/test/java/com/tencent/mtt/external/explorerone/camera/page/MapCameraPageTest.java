package com.tencent.mtt.external.explorerone.camera.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapAreaAroundAreaItem;
import com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** qb://camera/poi opens the map page; a chosen place's card opens on tap, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class MapCameraPageTest {

    @Test
    public void placeCardOpensOnTapAndBackClosesIt() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera/poi"))).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof MapCameraPage);
        MapCameraPage map = (MapCameraPage) page;

        ExploreBaseMapAreaAroundAreaItem info = new ExploreBaseMapAreaAroundAreaItem();
        info.title = "West Lake";
        AreaItem area = new AreaItem();
        area.setData(info);
        map.getMapView().showItem(area, (byte) 0);
        View root = map.getPageView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        TextView title = CameraShareTest.find(root, TextView.class, "West Lake");
        assertNotNull(title);
        assertFalse(map.canGoBack());
        ((View) title.getParent()).performClick();
        assertTrue(map.canGoBack());
        assertEquals(-90f, map.getToolbarView().backButton.getRotation(), 0f);

        map.back(true);
        assertFalse(map.canGoBack());
        assertEquals(0f, map.getToolbarView().backButton.getRotation(), 0f);
        host.pause().stop().destroy();
    }
}
