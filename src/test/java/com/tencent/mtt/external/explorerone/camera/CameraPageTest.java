package com.tencent.mtt.external.explorerone.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;
import com.tencent.mtt.external.explorerone.camera.page.CameraContainerPage;
import com.tencent.mtt.external.explorerone.camera.page.CameraPageView;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.result.ui.CameraResultView;
import com.tencent.mtt.external.explorerone.facade.IExploreCamera;
import com.tencent.mtt.external.qrcode.QrcodeService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.quadevo.facechanger.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import stubs.server.WupServer;


/** qb://camera through the host: the camera page with the device camera's preview, its mode tabs, QR codes read from it and back. */
@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {
    private ActivityController<MainActivity> host;

    /**
     * Depth-first, pre-order search that returns the first view of the type in drawing order,
     * starting with root itself. It returns null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // A null text matches any view of the type; otherwise the shown text must equal the given
        // text exactly, so a prefix or a different case does not match.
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

    /**
     * The permission is granted before the activity is built, so the page already has it when it
     * sets up the camera; when the permission is not granted, the page runs without it.
     */
    private CameraPageView open(boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof CameraContainerPage);
        // The camera view sits somewhere inside the container page's view tree, so it is found by
        // type rather than by position.
        return find(page.getPageView(), CameraPageView.class, null);
    }

    @After
    public void closeHost() {
        // Every test assigns host before it can fail, so the controller here is never null.
        host.pause().stop().destroy();
    }

    @Test
    public void cameraUrlShowsThePreview() {
        CameraPageView cameraPage = open(true);
        CameraMainView mainView = find(cameraPage, CameraMainView.class, null);
        // 2 is the controller state this page reaches with the permission granted; the test
        // without permission expects 6 instead.
        assertEquals(2, CameraController.getInstance().getState());
        Camera camera = mainView.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, find(cameraPage, IconTextButton.class, null).getVisibility());

        // The surface comes up: the preview is shown on it.
        SurfaceView surface = find(mainView, SurfaceView.class, null);
        // Robolectric's shadow surface view supplies this fake holder and creates no real surface,
        // so its callbacks are fired by hand to simulate the surface appearing.
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera must be given this very holder as its preview display once the surface
        // exists.
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        // Leaving the app gives the camera back.
        host.pause().stop();
        // Pausing and stopping the activity must release the camera and drop the view's reference
        // to it.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(mainView.getCamera());
        // Brings the activity back to resumed, so the pause in closeHost runs from a valid state.
        host.start().resume();
    }

    @Test
    public void withoutCameraPermissionTheControlsStayHidden() {
        CameraPageView cameraPage = open(false);
        assertEquals(6, CameraController.getInstance().getState());
        assertNull(find(cameraPage, CameraMainView.class, null).getCamera());
        assertEquals(View.GONE, find(cameraPage, IconTextButton.class, null).getVisibility());
    }

    /** Lets the main looper run until the condition holds (background work posts its results there). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 6000 rounds of 10 ms, about a minute. The sleep lets background threads move on,
        // and each idle runs whatever they posted to the main looper.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition still does not hold once the rounds run out.
        assertTrue(condition.getAsBoolean());
    }

    private static void showCode(CameraPageView cameraPage, String text) {
        // The frame is built at the camera's own preview size, so the decoder gets a buffer of the
        // length it expects for those dimensions.
        Camera camera = find(cameraPage, CameraMainView.class, null).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(QrcodeService.getInstance().icreateQrBitmap(text, size.width, size.height)));
    }

    @Test
    public void aCodeOfAWebAddressOpensItFromTheQrTab() throws Exception {
        CameraPageView cameraPage = open(true);
        // Tabs are found by their label in the app's resources, so the test follows the shown text
        // rather than a fixed position.
        find(cameraPage, TextView.class, ResourceUtils.getString(AppResources.StringRes.camera_tab_qrcode)).performClick();
        // Choosing that tab sets the panel manager's explore type code to 2.
        assertEquals(2, CameraPanelManager.getInstance().getExploreTypeCode());

        showCode(cameraPage, "https://example.org/vB?q=42");
        // The decoded address is opened in a new page, and the wait ends when the current page is
        // an HtmlPage.
        waitFor(() -> BrowserWindowManager.getInstance().getCurrentWebView() instanceof HtmlPage);
        assertEquals("https://example.org/vB?q=42", BrowserWindowManager.getInstance().getCurrentWebView().getUrl());
    }

    @Test
    public void theTranslateTabShowsTheFramesTranslationUntilCancelled() throws Exception {
        WupServer server = new WupServer();
        // The page's requests go to the address in this system property; the finally block stops
        // the server and clears the property even if an assertion fails.
        System.setProperty("wup.server.url", server.url());
        try {
            CameraPageView cameraPage = open(true);
            find(cameraPage, TextView.class, ResourceUtils.getString(AppResources.StringRes.camera_tab_translate)).performClick();
            showCode(cameraPage, "a frame");
            waitFor(() -> find(cameraPage, CameraResultView.class, null) != null);
            CameraResultView result = find(cameraPage, CameraResultView.class, null);
            assertEquals(View.VISIBLE, result.getVisibility());
            // Inside the result view, the view with id 1 is the one whose click hides the result.
            result.findViewById(1).performClick();
            assertEquals(View.GONE, result.getVisibility());
        } finally {
            server.stop();
            System.clearProperty("wup.server.url");
        }
    }

    @Test
    public void theScanButtonReadsTheNextCodeAndShowsTheContact() throws Exception {
        CameraPageView cameraPage = open(true);
        String card = "BEGIN:VCARD\nN:Lovelace;Ada\nTEL:13800138000\nEND:VCARD";
        showCode(cameraPage, card);
        // Without a press on the scan button, a decoded card must start no activity. The short
        // sleep plus idle gives the decoder a chance to act before the check.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        find(cameraPage, IconTextButton.class, null).performClick();
        showCode(cameraPage, card);
        // peek leaves the intent queued, so the getNextStartedActivity call below still returns
        // it.
        waitFor(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AddressResultActivity.class.getName(), shown.getComponent().getClassName());
        // The vCard's TEL value arrives as the first entry of the phone-number extra, and its N
        // value feeds the name extra.
        assertEquals("13800138000", shown.getStringArrayExtra("qrphonenumbers")[0]);
        assertTrue(shown.getStringArrayExtra("qrname")[0].contains("Ada"));
        // The code read ends the scan.
        assertTrue(!QrcodeService.getInstance().isScanning());

        // The contact card hands the code's contact to the contacts app.
        AddressResultActivity contact = Robolectric.buildActivity(AddressResultActivity.class, shown).setup().get();
        contact.findViewById(AppResources.IdRes.address_result_add_contact).performClick();
        Intent insert = shadowOf(contact).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("13800138000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(insert.getStringExtra(ContactsContract.Intents.Insert.NAME).contains("Ada"));
    }

    @Test
    public void cameraServiceOpensTheCameraPage() {
        // The start address matches no page here, so the camera page can only come from the
        // service call below.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
        QBContext.getInstance().getService(IExploreCamera.class).startCamera(host.get());
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView() instanceof CameraContainerPage);
    }

    @Test
    public void theCentreButtonShowsTheTermsUntilClosed() {
        CameraPageView cameraPage = open(true);
        // Reaches the centre control by position: the second child of the toolbar's first child.
        View centre = ((ViewGroup) find(cameraPage, CameraToolbar.class, null).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, centre.getVisibility());
        centre.performClick();

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        WebView document = find(terms.getWindow().getDecorView(), WebView.class, null);
        // The shadow WebView records the last URL it was told to load, which must be the bundled
        // license page.
        assertEquals("file:///android_asset/license.html", shadowOf(document).getLastLoadedUrl());
        // Clicking the view with id 4353 in the dialog closes it.
        terms.findViewById(4353).performClick();
        assertTrue(!terms.isShowing());
    }

    @Test
    public void toolbarBackLeavesTheCamera() {
        CameraPageView cameraPage = open(true);
        CameraToolbar toolbar = find(cameraPage, CameraToolbar.class, null);
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(host.get().isFinishing());
    }

    /**
     * Builds an NV21 frame: a w by h luma plane followed by w by h / 2 bytes of interleaved
     * chroma. For example, a 4 by 2 bitmap gives 12 bytes, the first 8 of them luma.
     */
    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] out = new byte[w * h * 3 / 2];
        // 128 is the neutral chroma value, so the frame has no colour; the luma loop then
        // overwrites the first w * h bytes.
        java.util.Arrays.fill(out, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The low byte of an ARGB pixel is its blue channel. For the black and white
                // pixels of a QR bitmap this equals the brightness: 0 for black and 255 for white.
                out[y * w + x] = (byte) (bitmap.getPixel(x, y) & 0xff);
            }
        }
        return out;
    }
}
