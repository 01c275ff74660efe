package com.tencent.mtt.external.explorerone.camera;

import android.content.Context;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.camera.page.CameraContainerPage;
import com.tencent.mtt.external.explorerone.camera.page.CameraSharePage;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.external.explorerone.camera.page.DebugSnapshotPage;
import com.tencent.mtt.external.explorerone.camera.page.RecognitionPage;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;

/**
 * The host of the camera pages in a window. {@code qb://camera} (with or without a query) is the
 * camera page; the camera's sub-pages ({@code qb://camera/...}) are opened as further pages of
 * the window, each built here for its URL.
 */
public class CameraPageController extends TempLayerWindow {

    public CameraPageController(Context context, WindowParams window) {
        super(context, window);
    }

    /** The page for the request's URL; null for a camera URL that has no page in this build. */
    @Override
    public BrowserPage buildEntryPage(UrlRequest request) {
        String url = request == null || request.url == null ? "qb://camera" : request.url.trim();
        String path = url.length() > "qb://camera".length() ? url.substring("qb://camera".length()) : "";
        if (path.isEmpty() || path.startsWith("?") || path.equals("/")) {
            CameraController.getInstance().getCameraPanel().router = this;
            return new CameraContainerPage(context, this);
        }
        if (path.equals("/debug")) {
            return new DebugSnapshotPage(context, this);
        }
        if (path.equals("/introduction")) {
            return new RecognitionPage(context, this);
        }
        if (path.equals("/share") || path.startsWith("/share?")) {
            return new CameraSharePage(context, this, url);
        }
        if (path.equals("/poi")) {
            return new MapCameraPage(context, this);
        }
        return null;
    }

    /** Opens the URL as the next page of the current window. */
    public void openUrl(String url) {
        new UrlRequest(url).setOpenType(1).load();
    }
}
