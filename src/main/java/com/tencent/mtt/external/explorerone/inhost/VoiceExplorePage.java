/*
 * Native page with no view of its own; it hosts the view of the DobbyControllerImpl shared through
 * its ExplorerContainer. onStart and onStop forward to the controller. preActive applies a
 * full-screen immersive system bar theme, moves the controller view into this page and sets the
 * title. Back presses go to the controller whenever it can go back. Every callback fetches the
 * controller afresh through the container's getController.
 */
package com.tencent.mtt.external.explorerone.inhost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.SplashConfigUtil;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.quadevo.facechanger.AppResources;

class VoiceExplorePage extends NativePage {
    protected ExplorerContainer container = null;
    /**
     * preActive replaces this title with a resource string, and preDeactive clears it to an empty
     * string.
     */
    private String pageTitle = "语音助手";

    /**
     * Builds a new ColorDrawable on each call, so each theme that is applied gets its own
     * instance.
     */
    public static Drawable createSystemBarBackground() {
        return new ColorDrawable(ResourceUtils.getColor(AppResources.ColorRes2.explorerBackground));
    }

    public VoiceExplorePage(Context context, FrameLayout.LayoutParams params, TempLayerWindow tempLayerWindow) {
        super(context, params, tempLayerWindow);
        // The cast requires the window to be an ExplorerContainer, which is what buildEntryPage
        // passes; any other TempLayerWindow throws ClassCastException.
        this.container = (ExplorerContainer) tempLayerWindow;
    }

    @Override
    public void onPreload() {
    }

    @Override
    public boolean pageUp(boolean isPreRenderPage) {
        return false;
    }

    @Override
    public boolean pageDown(boolean isPreRenderPage) {
        return false;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public String getUrl() {
        // Constant URL that matches ExplorerPageExt's voice filter.
        return "qb://ext/voice";
    }

    @Override
    public boolean isBottomBarHidden() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Left empty because the shared controller is destroyed by ExplorerContainer.destroy instead.
     */
    @Override
    public void destroy() {
    }

    @Override
    public boolean canReuse() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        long startTime = System.currentTimeMillis();
        // Calling getController here also refreshes the controller's params and its address bar
        // source before onStart runs.
        container.getController(getContext()).onStart();
        long now = System.currentTimeMillis();
    }


    @Override
    public void onStop() {
        super.onStop();
        container.getController(getContext()).onStop();

        // Cancels every card load so that none completes after the page stops.
        CardManager.cancelLoad(CardManager.LOAD_ALL);
    }

    @Override
    public void preActive() {
        super.preActive();
        // Read only for its activated flag, which decides below whether the controller view is
        // reset.
        ExplorerContainer host = (ExplorerContainer) getHost();

        // If the main activity has no bar manager, no theme is applied.
        SplashConfigUtil systemBarColorManager = FunctionWindowManager.getInstance().getMainActivity().getSystemBarColorManager();
        if (systemBarColorManager != null) {
            systemBarColorManager.applyTheme(new ExploreSystemBarTheme(createSystemBarBackground()));
        }

        DobbyControllerImpl controller = (DobbyControllerImpl)container.getController(getContext());
        if (controller != null) {

            controller.onPreActive();

            // Three cases are handled. If the view sits in another parent, it is detached and
            // moved here. If it already sits in this page, nothing changes. If it has no parent,
            // it is added. In both adding cases this page is emptied first, and the view is reset
            // only while the container has not yet been activated, so a view added after the first
            // activation keeps its state.
            if (controller != null && controller.getView().getParent() != null && controller.getView().getParent() != this) {
                ViewGroup parent = (ViewGroup) controller.getView().getParent();
                parent.removeView(controller.getView());
                removeAllViews();
                if(!host.activated){
                    controller.resetView();
                }
                addView(controller.getView());
            } else if (controller.getView() != null && controller.getView().getParent() != null && controller.getView().getParent() == this) {
            } else if (controller.getView() != null) {
                // Case where the view has no parent yet: it is added here without any detaching.
                removeAllViews();
                if(!host.activated){
                    controller.resetView();
                }
                addView(controller.getView());
            }
            // The title comes from resources only when a controller is available.
            pageTitle = ResourceUtils.getString(AppResources.StringRes.explorerPageTitle);
        }

    }

    @Override
    public void preDeactive() {
        // Applies the same theme as preActive rather than restoring a previous one.
        SplashConfigUtil systemBarColorManager = FunctionWindowManager.getInstance().getMainActivity().getSystemBarColorManager();
        if (systemBarColorManager != null) {
            systemBarColorManager.applyTheme(new ExploreSystemBarTheme(createSystemBarBackground()));
        }
        pageTitle = "";
    }


    @Override
    public void snapshotVisibleUsingBitmap(Bitmap bitmap, BrowserPage.SnapshotMode snaptype, int quality) {
        View view = container.getController(getContext()).getView();
        // Enables the drawing cache so that getDrawingCache returns a bitmap of the controller
        // view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap snapshotBmp = view.getDrawingCache();
        Canvas canvas = new Canvas(bitmap);
        if (null != canvas && snapshotBmp != null) {
            // Draws the cached bitmap unscaled at the origin with an identity matrix. snaptype and
            // quality are not used, and nothing is drawn when the cache is null.
            canvas.drawBitmap(snapshotBmp, new Matrix(), null);
        }
    }

    @Override
    public boolean hasOverlay() {
        // When shouldHandleBack is true, the controller's goBack runs and true is returned to
        // consume the back press; otherwise false lets the host handle it.
        if (shouldHandleBack()) {
            container.getController(getContext()).goBack();
            return true;
        }
        return false;
    }

    private boolean shouldHandleBack() {
        // True when the controller can go back; otherwise the page's own canGoBack decides. When
        // only super.canGoBack is true, hasOverlay still sends the back press to the controller's
        // goBack.
        return !container.getController(getContext()).canGoBack() ? super.canGoBack() : true;
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    /**
     * System bar theme that returns the given drawable as the background for every bar type and
     * state, returns color 0, and reports itself as full-screen and immersive.
     */
    static class ExploreSystemBarTheme extends SplashConfigUtil.SystemBarTheme {
        Drawable drawable;

        public ExploreSystemBarTheme(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getName() {
            return "dobbyExplorerTheme";
        }

        @Override
        public Drawable getBackground(SplashConfigUtil.BarType type, SplashConfigUtil.BarState state) {
            return drawable;
        }

        @Override
        public int getColor(SplashConfigUtil.BarType type, SplashConfigUtil.BarState state) {
            return 0;
        }

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public boolean isImmersive() {
            return true;
        }

    }
}
