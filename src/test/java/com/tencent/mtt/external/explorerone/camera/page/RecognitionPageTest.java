package com.tencent.mtt.external.explorerone.camera.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.GridRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The camera toolbar's right button opens qb://camera/introduction, the recognition list page; its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionPageTest {

    @Test
    public void toolbarOpensTheRecognitionListAndBackReturns() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        View cameraRoot = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        cameraRoot.findViewById(AppResources.IdRes.cameraToolbarTab).performClick();
        ShadowLooper.idleMainLooper();

        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof RecognitionPage);
        View root = page.getPageView();
        assertNotNull(CameraShareTest.find(root, TextView.class, ResourceUtils.getString(AppResources.StringRes.pageTitle)));
        GridRecyclerView list = CameraShareTest.find(root, GridRecyclerView.class, null);
        assertEquals(0, list.getChildCount());

        root.findViewById(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView() instanceof CameraContainerPage);
        host.pause().stop().destroy();
    }
}
