package com.tencent.mtt.external.explorerone.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.WindowStyle;

/**
 * A page of the camera group, hosted by its {@link CameraPageController}: full screen, drawn over
 * its own status bar, with the page background and status bar colours it sets.
 */
public abstract class CameraBasePage extends NativePage {
    private int statusBarColorId;

    public CameraBasePage(Context context, CameraPageController controller) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT), controller);
    }

    /** The host that opened this page. */
    public CameraPageController getController() {
        return getHost();
    }

    /** Colour resources of the status bar and of the page background; 0 leaves one unset. */
    protected void setPageColors(int statusBarColorId, int backgroundColorId) {
        this.statusBarColorId = statusBarColorId;
        if (backgroundColorId != 0) {
            setBackgroundColor(ResourceUtils.getColor(backgroundColorId));
        }
    }

    public int getStatusBarBgColor() {
        return statusBarColorId == 0 ? 0 : ResourceUtils.getColor(statusBarColorId);
    }

    public int getStatusBarColor() {
        return getStatusBarBgColor();
    }

    public WindowStyle.StatusBarType getStatusBarType() {
        return WindowStyle.StatusBarType.INCLUDE_SELF;
    }

    public boolean isFullScreen() {
        return true;
    }

    /** True when the page used the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Draws the page into the bitmap (scaled to its width). */
    public void snapshotVisibleUsingBitmap(Bitmap bitmap, BrowserPage.SnapshotCallback callback, int rate) {
        snapshotVisibleUsingBitmap(bitmap, SnapshotMode.RESPECT_WIDTH, 0);
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
