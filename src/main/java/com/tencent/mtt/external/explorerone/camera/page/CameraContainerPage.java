/*
 * Hosts the shared camera view inside a full-screen browser page and forwards page lifecycle, back
 * navigation, skin and snapshot calls to it. preActive attaches the shared view through
 * CameraPageManager, so the forwards only reach it after that has run. Before then cameraPage is
 * null and they fall back to the base page or do nothing. active also starts the camera session
 * and pauses any playing video, preDeactive pauses the AR session, and destroy releases this
 * page's hold on the shared view.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.WindowStyle;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.ar.inhost.ARSessionManager;
import com.tencent.mtt.external.explorerone.camera.inhost.CameraPageManager;
import com.tencent.mtt.external.explorerone.camera.util.CameraSessionUtils;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources;

public class CameraContainerPage extends CameraBasePage {

    private CameraPageView cameraPage;
    /**
     * Process-wide manager; every container page gets the same view from it.
     */
    private CameraPageManager cameraManager = CameraPageManager.getInstance();


    public CameraContainerPage(Context context, CameraPageController client) {
        super(context, client);
    }

    private void pauseVideo() {
        // Posted, so the video service is checked after the current work on this view's message
        // queue instead of during activation.
        post(new Runnable() {
            @Override
            public void run() {
                IVideoService videoService = QBContext.getInstance().getService(IVideoService.class);
                if(videoService != null) {
                    boolean playing = videoService.isPlaying();
                    if(playing) {
                        // Pause is requested only when something is actually playing.
                        videoService.pause((byte) 0);
                    }
                }
            }
        });
    }


    /**
     * Moves the shared view into this container, since another container may hold it. Example: if
     * page A holds it and page B attaches, the first branch removes it from A, clears B and adds
     * it to B. If the view has no parent, the second branch adds it. If B already holds it,
     * neither branch runs.
     */
    public void attachCameraPage() {
        cameraPage = cameraManager.attach(getContext(), this, (CameraPageController)getHost());
        ViewParent viewParent = cameraPage.getParent();
        // Casting a null parent is harmless; the null case is handled by the conditions below.
        ViewGroup vgParent = (ViewGroup) viewParent;
        if(viewParent != null && vgParent != this) {
            vgParent.removeView(cameraPage);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Clearing first leaves the camera view as this container's only child.
            removeAllViews();
            addView(cameraPage, params);
        } else if(viewParent == null || vgParent != this) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            removeAllViews();
            addView(cameraPage, params);
        }
    }

    @Override
    public String getPageTitle() {
        return "见识";
    }

    @Override
    public int getStatusBarBgColor() {
        return ResourceUtils.getColor(AppResources.ColorRes2.camera_page_status_bar_bg);
    }

    @Override
    public void preActive() {
        super.preActive();
        // Attaching comes before the view's own preActive, so the view is in place when it is
        // notified.
        attachCameraPage();
        if(cameraPage != null) {
            cameraPage.preActive();
        }
    }

    @Override
    public void active() {
        super.active();
        if(cameraPage != null) {
            cameraPage.active();
        }
        CameraSessionUtils.startSession();
        pauseVideo();
    }

    @Override
    public void preDeactive() {
        super.preDeactive();
        // Only the AR session is paused here; the camera view itself is notified later, in
        // deactive.
        ARSessionManager.getInstance().pauseSession();
    }

    @Override
    public void deactive() {
        super.deactive();
        if(cameraPage != null) {
            cameraPage.deactive();
        }
    }

    @Override
    public void back(boolean byKeyBack) {
        // With no camera view attached, back handling falls to the base page.
        if(cameraPage != null) {
            cameraPage.back(byKeyBack);
        } else {
            super.back(byKeyBack);
        }
    }


    @Override
    public boolean canGoBack() {
        if(cameraPage != null) {
            return cameraPage.canGoBack();
        } else {
            // With no attached view there is nothing to go back within.
            return false;
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Detaches after the base teardown; the shared view is destroyed only if this page was its
        // last client.
        cameraManager.detach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(cameraPage != null) {
            cameraPage.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(cameraPage != null) {
            cameraPage.onStop();
        }
    }




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(cameraPage != null) {
            cameraPage.onAttachedToWindow();
        }
    }

    /**
     * URLs are not loaded here; they are handed to the host controller's openUrl.
     */
    @Override
    public void loadUrl(String url) {
        ((CameraPageController)getHost()).openUrl(url);
    }



    @Override
    public boolean can(int action) {
        // only actions 4 and 13 are supported
        switch (action) {
            case 4:
            case 13:
                return true;
            // Action 11 is listed on its own but returns the same false as any other unlisted
            // action.
            case 11:
                return false;

        }
        return false;
    }

    /**
     * Together with isFullScreen returning true, this has the page lay itself out under the status
     * bar.
     */
    @Override
    public WindowStyle.StatusBarType getStatusBarType() {
        return WindowStyle.StatusBarType.INCLUDE_SELF;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if(cameraPage != null) {
            cameraPage.onSkinChanged();
        }
    }

    @Override
    public void snapshotVisibleUsingBitmap(Bitmap bitmap, BrowserPage.SnapshotCallback callback, int rate) {
        // With no camera view attached, nothing is drawn into the bitmap and the callback is not
        // called.
        if(cameraPage != null) {
            cameraPage.snapshotVisibleUsingBitmap(bitmap, callback, rate);
        }
    }
}
