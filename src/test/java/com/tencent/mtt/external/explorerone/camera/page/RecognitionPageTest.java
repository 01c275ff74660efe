/*
 * Drives the camera page end to end against a stub WUP server, checks the recognition list it
 * opens, then checks that the list leads back to the camera container. A single fake preview frame
 * starts a recognition. The test waits until the controller's panel is expanded, then presses back
 * and clicks the toolbar tab on the same camera root. It then checks the new page's title and its
 * first list row, and clicks the view with id 1. The server URL goes through a system property,
 * which is set before the activity starts and cleared at the end.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.CameraMainView;
import com.tencent.mtt.external.explorerone.camera.CameraPageTest;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.GridRecyclerView;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.WupServer;

/**
 * The camera toolbar's right button opens qb://camera/introduction, the recognition list page: the
 * recognitions made so far, the latest first; its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionPageTest {

    @Test
    public void theRecognitionListShowsTheLatestRecognitionFirstAndBackReturns() throws Exception {
        WupServer server = new WupServer();
        // The property is set before the activity is built, so the page reads the stub's address
        // rather than a real server.
        System.setProperty("wup.server.url", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        View cameraRoot = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        // The camera is taken from the first CameraMainView under the camera page's view, the one
        // the page itself opened.
        Camera camera = CameraShareTest.find(cameraRoot, CameraMainView.class, null).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer has 12 bits per pixel, the size of an NV21 frame (the camera's default
        // preview format); a 640x480 preview gives 640*480*3/2 = 460,800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The frame is handled asynchronously, so the test polls until the panel reports it is
        // expanded before going on.
        CameraPageTest.waitFor(() -> CameraController.getInstance().getPanel().isExpanded());
        host.get().onBackPressed();
        // The click goes to the camera page's root found before the back press, not to a page
        // looked up again.
        cameraRoot.findViewById(AppResources.IdRes.cameraToolbarTab).performClick();
        // The page switch is posted to the main looper, so it is drained before the current page
        // is read.
        ShadowLooper.idleMainLooper();

        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof RecognitionPage);
        View root = page.getPageView();
        assertNotNull(CameraShareTest.find(root, TextView.class, ResourceUtils.getString(AppResources.StringRes.pageTitle)));
        // The list has its row views only after a layout pass, so the root is measured and laid
        // out at a fixed 480x800 before the first row is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        GridRecyclerView list = CameraShareTest.find(root, GridRecyclerView.class, null);
        // The first row must hold "Night scene"; the list shows the latest recognition first.
        assertNotNull(CameraShareTest.find(list.getChildAt(0), TextView.class, "Night scene"));

        // A click on the view with id 1 must leave the list and make the camera container the
        // current page again.
        root.findViewById(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView() instanceof CameraContainerPage);
        host.pause().stop().destroy();
        server.stop();
        System.clearProperty("wup.server.url");
    }
}
