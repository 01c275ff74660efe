package com.tencent.mtt.external.explorerone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;
import com.tencent.mtt.external.explorerone.camera.page.CameraContainerPage;
import com.tencent.mtt.external.explorerone.camera.page.CameraPageView;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.facade.IExploreCamera;
import com.tencent.mtt.external.qrcode.QrcodeService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.external.qrcode.facade.QrcodeCodec;
import com.tencent.mtt.external.qrcode.facade.QrcodeResultCallback;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.quadevo.facechanger.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** qb://camera through the host: the camera page with the device camera's preview, its mode tabs, QR reading and back. */
@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {
    private ActivityController<MainActivity> host;

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private CameraPageView open(boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof CameraContainerPage);
        return find(page.getPageView(), CameraPageView.class, null);
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    @Test
    public void cameraUrlShowsThePreview() {
        CameraPageView cameraPage = open(true);
        CameraMainView mainView = find(cameraPage, CameraMainView.class, null);
        assertEquals(2, CameraController.getInstance().getState());
        Camera camera = mainView.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, find(cameraPage, IconTextButton.class, null).getVisibility());

        // The surface comes up: the preview is shown on it.
        SurfaceView surface = find(mainView, SurfaceView.class, null);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        // Leaving the app gives the camera back.
        host.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(mainView.getCamera());
        host.start().resume();
    }

    @Test
    public void withoutCameraPermissionTheControlsStayHidden() {
        CameraPageView cameraPage = open(false);
        assertEquals(6, CameraController.getInstance().getState());
        assertNull(find(cameraPage, CameraMainView.class, null).getCamera());
        assertEquals(View.GONE, find(cameraPage, IconTextButton.class, null).getVisibility());
    }

    @Test
    public void qrTabReadsCodesInPreviewFrames() throws Exception {
        CameraPageView cameraPage = open(true);
        final CountDownLatch read = new CountDownLatch(1);
        QrcodeService.getInstance().setResultCallback(new QrcodeResultCallback() {
            public void onStart() {
            }

            public void onResult(QrcodeCodec codec) {
                read.countDown();
            }
        });
        find(cameraPage, TextView.class, ResourceUtils.getString(AppResources.StringRes.camera_tab_qrcode)).performClick();
        assertEquals(2, CameraPanelManager.getInstance().getExploreTypeCode());

        Camera camera = find(cameraPage, CameraMainView.class, null).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap code = QrcodeService.getInstance().icreateQrBitmap("qb://camera", size.width, size.height);
        shadowOf(camera).invokePreviewCallback(nv21(code));
        assertTrue(read.await(10, TimeUnit.SECONDS));
        assertNotNull(CameraController.getInstance().getFrame());
        QrcodeService.getInstance().setResultCallback(null);
    }

    @Test
    public void cameraServiceOpensTheCameraPage() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
        QBContext.getInstance().getService(IExploreCamera.class).startCamera(host.get());
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView() instanceof CameraContainerPage);
    }

    @Test
    public void toolbarBackLeavesTheCamera() {
        CameraPageView cameraPage = open(true);
        CameraToolbar toolbar = find(cameraPage, CameraToolbar.class, null);
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(host.get().isFinishing());
    }

    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] out = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(out, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = (byte) (bitmap.getPixel(x, y) & 0xff);
            }
        }
        return out;
    }
}
