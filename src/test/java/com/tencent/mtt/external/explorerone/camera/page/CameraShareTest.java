package com.tencent.mtt.external.explorerone.camera.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.CameraMainView;
import com.tencent.mtt.external.explorerone.camera.CameraModeBar;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.CameraShareTemplateStyle10;
import com.tencent.mtt.external.explorerone.camera.CameraPageTest;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.result.BasicResult;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.WupServer;

/**
 * A preview frame is recognised by the recognition servant (the stand-in) and its result becomes the
 * panel's card; the share page sends the card's picture, the debug page shows the frame and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShareTest {

    /**
     * Same depth-first, pre-order search as CameraPageTest.find. It returns the first match, or
     * null when nothing matches.
     */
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

    private ActivityController<MainActivity> host;
    /**
     * Created only by recogniseADarkFrame, so it is set exactly when host is.
     */
    private WupServer server;

    @After
    public void close() {
        // The test that builds no activity also starts no server, so both are torn down only when
        // host exists.
        if (host != null) {
            host.pause().stop().destroy();
            server.stop();
            System.clearProperty("wup.server.url");
        }
    }

    /** The last call of the servant's function that the server got. */
    static JSONObject call(WupServer server, String servant, String func) throws Exception {
        // Every recorded call is scanned and the last match is kept, so a repeated request yields
        // its latest parameters.
        JSONObject found = null;
        for (JSONObject call : server.calls()) {
            if (call.getString("servant").equals(servant) && call.getString("func").equals(func)) {
                found = call;
            }
        }
        // The message names the missing servant and function when the server got no such call.
        assertNotNull(servant + "/" + func, found);
        return found;
    }

    /**
     * qb://camera with the recognition stand-in: a dark preview frame goes to be recognised and its
     * answer becomes the panel's card (the mode bar shows its title).
     */
    private CameraPageView recogniseADarkFrame() throws Exception {
        server = new WupServer();
        System.setProperty("wup.server.url", server.url());
        // The permission is granted before the activity is built, so the page can open the camera
        // when it sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        CameraPageView cameraPage = find(BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView(),
                CameraPageView.class, null);
        Camera camera = find(cameraPage, CameraMainView.class, null).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero NV21 buffer has zero luma, which makes it a black frame. The card later
        // reports it as brightness 0 of 255 and contrast 0.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Recognition runs off the main thread; the panel expands once the answer has been posted
        // back.
        CameraPageTest.waitFor(() -> CameraController.getInstance().getPanel().isExpanded());
        JSONObject call = call(server, "ExploreBaseServer", "recognize");
        // The recognize request carries type 1 for this frame.
        assertEquals(1, call.getJSONObject("params").getJSONObject("req").getInt("type"));
        CameraModeBar modeBar = find(cameraPage, CameraModeBar.class, null);
        assertEquals(View.VISIBLE, modeBar.getVisibility());
        // The mode bar's title comes from the server's answer for the dark frame.
        assertNotNull(find(modeBar, TextView.class, "Night scene"));
        return cameraPage;
    }

    @Test
    public void theRecognisedCardIsSharedAsAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CameraPageView cameraPage = recogniseADarkFrame();

        // The bar's share button opens qb://camera/share with the card of the result.
        find(find(cameraPage, CameraModeBar.class, null), LinearLayout.class, null).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof CameraSharePage);
        CameraShareTemplateStyle10 card = find(page.getPageView(), CameraShareTemplateStyle10.class, null);
        assertNotNull(find(card, TextView.class, "Night scene"));
        assertNotNull(find(card, TextView.class, "Brightness 0 of 255, contrast 0"));

        View pageView = page.getPageView();
        // The share page is laid out at 480 by 800 before sharing, so the card has a real size to
        // draw into a picture.
        pageView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pageView.layout(0, 0, 480, 800);
        find(pageView, TextView.class, ResourceUtils.getString(AppResources.StringRes.menu_share)).performClick();
        // The share starts a chooser; the actual send intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void debugPageShowsTheRecognisedFrameAndItsResult() throws Exception {
        CameraPageView cameraPage = recogniseADarkFrame();

        // Eleven quick taps on the result bar open qb://camera/debug.
        CameraModeBar modeBar = find(cameraPage, CameraModeBar.class, null);
        // The toolbar opens the debug page only after more than ten taps, each within a second of
        // the last, so eleven immediate clicks are enough.
        for (int i = 0; i < 11; i++) {
            modeBar.performClick();
        }
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        assertTrue(page instanceof DebugSnapshotPage);
        // The content view is the parent of the first TextView, and its last child holds the info
        // text.
        ViewGroup content = (ViewGroup) find(page.getPageView(), TextView.class, null).getParent();
        String info = ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
        assertTrue(info.startsWith("GUID"));
        assertTrue(info, info.contains("\"title\":\"Night scene\""));
        assertNotNull(find(page.getPageView(), android.widget.ImageView.class, null).getDrawable());
    }

    @Test
    public void unknownResultTypesReadAsBasicResults() throws Exception {
        // Type 7 is not supported, yet createForType still returns a result object; it falls back
        // to BasicResult.
        ScanResult result = ScanResult.createForType(7);
        assertTrue(result instanceof BasicResult);
        assertTrue(!ScanResult.isSupportedType(7));
        result.parse(null, new JSONObject("{\"title\":\"T\",\"subTitle\":\"S\"}"));
        // For a basic result, the JSON's subTitle is read into subTitle2.
        assertEquals("S", ((BasicResult) result).subTitle2);
    }
}
