/*
 * Builds a full-screen camera page that stacks a camera preview, a top toolbar, a bottom-left scan
 * button and a bottom-right strip of explore-mode tabs, plus an optional banner and a loading
 * overlay. It receives callbacks from the camera controller (camera state, preview, panel expand
 * and collapse), from the toolbar and from the tab strip, and turns each one into visibility and
 * mode changes on the toolbar, the mode bar and the bottom controls. Two fields, exploreType and
 * currentState, hold the chosen mode and the last camera state, so later callbacks such as toolbar
 * re-enable or restore can rebuild the same toolbar layout. The isActive flag keeps active and
 * deactive work from running twice, and destroy unregisters the listeners added at build time and
 * on attach.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.common.http.Apn;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.BrowserSettings;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraMainView;
import com.tencent.mtt.external.explorerone.camera.CameraModeBar;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.CameraToolbar;
import com.tencent.mtt.external.explorerone.camera.base.CameraHintPanel;
import com.tencent.mtt.external.explorerone.camera.base.CameraTipsPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.dialog.CameraDialogListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.dialog.CameraDialogManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.CameraSessionUtils;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.camera.view.CameraBannerView;
import com.tencent.mtt.external.explorerone.camera.result.CameraFrame;
import com.tencent.mtt.external.explorerone.camera.view.CameraProgressView;
import com.tencent.mtt.external.explorerone.facade.IExploreCameraService.ExploreType;
import com.tencent.mtt.external.qrcode.QrcodeSession;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBViewPager;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

public class CameraPageView extends CameraBasePage implements CameraTipsPanel.CameraTipsListener,
        CameraDialogListener,
        CameraPanel.CameraPanelListener,
        CameraToolbar.ClickListener,
        CameraController.StateListener,
        CameraController.PreviewListener,
        QBViewPager.OnPageChangeListener {
    private IconTextButton scanButton;
    private CameraTipsPanel tipsPanel;
    private CameraHintPanel hintView;
    private CameraBannerView bannerView;
    private CameraProgressView progressView;
    private CameraPageController pageListener;
    private CameraToolbar previewPanel = null;
    private CameraModeBar stateView = null;
    /**
     * Guards active() and deactive() so that repeated calls do not activate the camera view again
     * or end the session twice.
     */
    private boolean isActive = false;
    /**
     * Together with lastScanClickTime this limits scanning: after a scan starts successfully,
     * further clicks within 1500 ms are ignored.
     */
    private boolean qrScanned = false;
    private long lastScanClickTime = 0l;
    /**
     * Last state passed to onCameraStateChanged, or -1 before the first callback; the value 3
     * stops onControlsVisibilityChanged and onPanelCollapsed from showing the bottom controls.
     */
    private int currentState = -1;
    /**
     * True between showProgressView and stopLoading, so the overlay is started and stopped once
     * per loading cycle.
     */
    private boolean loadingShown = false;
    /**
     * Target angle of the last rotation animation; it is stored when the animation starts, not
     * when it ends.
     */
    private int currentRotation = 0;
    private CameraMainView cameraView;
    private ExploreType exploreType;
    /**
     * Tab order here matches the positions handled in onTipItemClick: 0 default, 1 afanti, 2
     * translate, 3 QR code.
     */
    private static final int[] titleResIds= {
            StringRes.camera_tab_default,
            StringRes.camera_tab_afanti,
            StringRes.camera_tab_translate,
            StringRes.camera_tab_qrcode,
    };

    /**
     * Views are built before they are hidden, because setControlsVisible works on the tips panel
     * and scan button that initViews creates.
     */
    public CameraPageView(Context context, CameraPageController listener) {
        super(context, listener);
        initViews();
        setControlsVisible(false);
        CameraDialogManager.getInstance().addListener(this);
        this.exploreType = ExploreType.EXPLORE_TYPE_DEFAULT;
    }

    /**
     * With explore disabled, a single QR-code tab is placed at position 0; onTipItemClick maps
     * position 0 to the default mode and then overrides it to QR code, so the lone tab still
     * selects scanning.
     */
    private void buildTipsPanel() {
        CameraTipsPanel.CameraTipsBuilder tipsBuilder = new CameraTipsPanel.CameraTipsBuilder(getContext());
        // Without the full explore feature only the QR code tab is offered
        if (!BrowserSettings.getInstance().isExploreEnabled()){
            QBTextView titleItem = new QBTextView(getContext());
            titleItem.setText(ResourceUtils.getString(StringRes.camera_tab_qrcode));
            titleItem.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.camera_tips_text_size));
            titleItem.setTextColor(ResourceUtils.getColor(ColorRes2.camera_text_color));
            tipsBuilder.addItem(titleItem, 0);
        } else {
            int count = titleResIds.length;
            for (int i = 0; i < count; i++) {
                QBTextView titleItem = new QBTextView(getContext());
                titleItem.setText(ResourceUtils.getString(titleResIds[i]));
                titleItem.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.camera_tips_text_size));
                titleItem.setTextColor(ResourceUtils.getColor(ColorRes2.camera_text_color));
                tipsBuilder.addItem(titleItem, i);
            }
        }

        tipsBuilder.setItemSpacing(ResourceUtils.getDimensionPixelSize(DimenRes.camera_tips_spacing));
        this.tipsPanel = tipsBuilder.build();
        // Anchors the tab strip to the bottom-right corner, away from the scan button on the
        // bottom-left.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(DimenRes.camera_tips_margin_bottom);
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.camera_tips_margin_right);
        this.tipsPanel.setListener(this);
        addView(this.tipsPanel, layoutParams);
    }

    /**
     * Creates the overlay without adding it; showProgressView adds it and stopLoading removes it.
     */
    private CameraProgressView createProgressView() {
        CameraProgressView progressView = new CameraProgressView(getContext());
        progressView.setBackgroundColor(ResourceUtils.getColor(ColorRes2.camera_progress_background));
        progressView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return progressView;
    }

    /**
     * Creates the banner lazily and re-adds it when detached; hideBanner nulls the field, so the
     * next showBanner builds a fresh view.
     */
    private void ensureBanner() {
        if (bannerView == null) {
            bannerView = new CameraBannerView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            bannerView.setLayoutParams(lp);
        }

        if (bannerView.getParent() == null) {
            addView(bannerView);
        }
    }

    /**
     * Maps modes to the codes sent to CameraPanelManager: default 1, QR code 2, afanti 3,
     * translate 4; any other value, including null, gives -1.
     */
    private int getExploreTypeCode(ExploreType type){
        int typeCode=-1;
        if(type== ExploreType.EXPLORE_TYPE_DEFAULT){
            typeCode=1;
        } else if(type== ExploreType.EXPLORE_TYPE_AFANTI){
            typeCode=3;
        } else if(type== ExploreType.EXPLORE_TYPE_TRANSLATE){//翻译
            typeCode=4;
        } else if (type == ExploreType.EXPLORE_TYPE_QRCODE) {  //扫码
            typeCode=2;
        }
        return typeCode;
    }

    /**
     * Covers only the tips panel, scan button and hint view; the toolbar and mode bar are switched
     * on their own by the callbacks below.
     */
    private void setControlsVisible(boolean visible) {
        int iVisibility=(visible)? View.VISIBLE: View.GONE;
        ViewUtils.setVisibility(tipsPanel, iVisibility);
        ViewUtils.setVisibility(scanButton, iVisibility);
        ViewUtils.setVisibility(hintView,iVisibility);
    }

    /**
     * The camera view is added first so that views added after it are drawn on top of the preview
     * in this FrameLayout.
     */
    private void initViews() {
        setPageColors(0, ColorRes2.camera_page_background);
        cameraView = new CameraMainView(getContext(), 1, this);
        cameraView.setListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        addView(cameraView, layoutParams);

        //布局顶部提示区域
        previewPanel = new CameraToolbar(getContext());
        previewPanel.setListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, CameraToolbar.buttonHeight,
                Gravity.TOP);
        addView(previewPanel, params);

        // The mode bar is not added here; it is handed to the camera panel, and this page only
        // sets its mode and visibility.
        stateView = new CameraModeBar(getContext());
        // When the controller has no panel yet, the mode bar is not attached and no panel
        // callbacks reach this page.
        CameraPanel panelView = CameraController.getInstance().getPanel();
        if (panelView != null) {
            panelView.attach(this, stateView, this);
            panelView.setPanelListener(this);
        }

        //相机页面底部扫码按钮
        this.scanButton = new IconTextButton(getContext(), 3);
        this.scanButton.setIcon(DrawableRes2.camera_scan_icon, 0, 0, ColorRes2.camera_scan_pressed);
        this.scanButton.setText(ResourceUtils.getString(StringRes.camera_scan_button_text));
        this.scanButton.setTextSize(ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_text_size));
        this.scanButton.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.scanButton.setIconSize(ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_icon_width), ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_icon_height));
        this.scanButton.setTextColorIds(ColorRes2.camera_text_color, ColorRes2.camera_scan_pressed);
        this.scanButton.setSpacing(ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_icon_gap));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        this.scanButton.setPadding(ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_icon_height), ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_padding),
                ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_padding), ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_padding));
        this.scanButton.setOnClickListener(this);
        this.scanButton.textView.setShadowParams(ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_shadow_radius),
                0.0F, ResourceUtils.getDimensionPixelSize(DimenRes.camera_scan_shadow_dy), ResourceUtils.getColor(ColorRes2.camera_scan_shadow));
        this.scanButton.textView.setShadowEnabled(true);
        this.addView(this.scanButton, layoutParams2);
        buildTipsPanel();
        // Registered here and removed again in destroy.
        CameraController.getInstance().addPreviewListener(this);

    }

    /**
     * 隐藏tips
     */
    public void hideTips(){
        if(tipsPanel != null){
            tipsPanel.hide();
        }
    }

    /**
     * The progress value is used directly as the alpha of the toolbar's content.
     */
    public void setPreviewProgress(float progress) {
        if (previewPanel != null) {
            previewPanel.setContentAlpha(progress);
        }
    }

    @Override
    public void onPageSelected(int pos) {
    }

    @Override
    public void onPageScrolled(int index, float percent, int distance) {

    }

    @Override
    public void onPageScrollStateChanged(int position, int state) {}

    /**
     * Also forwards the controller to the camera view, which keeps its own reference.
     */
    public void setPageListener(CameraPageController pageListener) {
        this.pageListener = pageListener;
        if (cameraView != null) {
            cameraView.setPageController(pageListener);
        }
    }

    /**
     * Updates only the tab strip's selection; this.exploreType changes only in onTipItemClick.
     * With explore disabled, the tab strip is forced visible first.
     */
    public void setExploreType(ExploreType exploreType) {
        if(!BrowserSettings.getInstance().isExploreEnabled()){
            ViewUtils.setVisibility(tipsPanel,View.VISIBLE);
        }

        if(tipsPanel != null){
            tipsPanel.setExploreType(exploreType);
        }
    }

    /**
     * Example: pos 2 selects translate with the tip button and hint shown and rotation left as it
     * is; a pos outside 0 to 3 keeps the default mode with all three toolbar items hidden.
     */
    @Override
    public void onTipItemClick(QBTextView view, int pos) {
        ExploreType exploreType=ExploreType.EXPLORE_TYPE_DEFAULT;
        boolean centerButtonVisible=false;
        boolean tipButtonVisible=false;
        boolean hintVisible=false;
        switch (pos){
            case 0:
                exploreType= ExploreType.EXPLORE_TYPE_DEFAULT;
                centerButtonVisible=true;
                tipButtonVisible=false;
                hintVisible=false;
                break;
            case 1:
                exploreType= ExploreType.EXPLORE_TYPE_AFANTI;
                centerButtonVisible=false;
                tipButtonVisible=false;
                hintVisible=false;
                break;
            case 2:
                exploreType= ExploreType.EXPLORE_TYPE_TRANSLATE;
                centerButtonVisible=false;
                tipButtonVisible=true;
                hintVisible=true;
                break;
            case 3:
                exploreType= ExploreType.EXPLORE_TYPE_QRCODE;
                centerButtonVisible=false;
                tipButtonVisible=false;
                hintVisible=false;
                break;
        }

        // The code is reported before the explore-disabled override, so with explore disabled and
        // pos 0 the manager gets 1 while the camera view gets QR code.
        CameraPanelManager.getInstance().setExploreTypeCode(getExploreTypeCode(exploreType));
        // this.exploreType still holds the previous mode here, and animateRotation only animates
        // in translate or default. Switching from translate at 90 degrees to QR code therefore
        // animates back to 0, while a switch from afanti does nothing.
        if(exploreType!=ExploreType.EXPLORE_TYPE_TRANSLATE){
            animateRotation(0);
        }

        if(!BrowserSettings.getInstance().isExploreEnabled()){
            centerButtonVisible=false;
            exploreType=ExploreType.EXPLORE_TYPE_QRCODE;
        }

        this.exploreType = exploreType;
        previewPanel.setHintVisible(hintVisible);
        previewPanel.setTipButtonVisible(tipButtonVisible);
        previewPanel.setCenterButtonVisible(centerButtonVisible);
        cameraView.setExploreType(exploreType);
    }

    /**
     * Shows the overlay first if needed, so setting text alone is enough to start loading.
     */
    public void setLoadingText(String text) {
        if (!this.loadingShown) {
            showProgressView();
        }

        if (progressView != null) {
            progressView.setText(text);
        }
    }

    /**
     * A request to show controls is ignored while the camera state is 3; hiding is always applied.
     */
    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        if (visible == true && currentState == 3) {
        } else {
            setControlsVisible(visible);
        }
    }

    /**
     * Puts the toolbar and mode bar back in mode 0 and hides the mode bar, the reverse of
     * onPanelExpanded.
     */
    @Override
    public void onPanelCollapsed() {

        if (previewPanel != null) {
            previewPanel.setMode(0);
        }

        if (stateView != null) {
            stateView.setMode(0);
            ViewUtils.setVisibility(stateView, View.GONE);
        }

        if (currentState != 3) {
            setControlsVisible(true);
        }
    }

    /**
     * Camera activation, the mode code report and banner removal run only on the
     * inactive-to-active change.
     */
    @Override
    public void active() {
        super.active();
        if (!isActive) {
            isActive = true;
            cameraView.onActive(1);
            CameraPanelManager.getInstance().setExploreTypeCode(getExploreTypeCode(exploreType));

            // The banner stays up while no network is available; showBanner and hideBanner control
            // it otherwise.
            if (Apn.isNetworkAvailable()) {
                hideBanner();
            }
            CameraDialogManager.getInstance().setActive(true);
        }
    }

    @Override
    public void onPanelStateReset() {
    }

    /**
     * Action codes: 0 goes back on the current browser page, 1 opens the introduction after a stat
     * event, 2 and 5 toggle the panel, 3 shares, 4 opens the debug page, 6 shows the EULA; other
     * values do nothing.
     */
    @Override
    public void onAction(int type) {
        switch (type) {
            case 0: {
                BrowserPage2 currentPage = BrowserWindowManager.getInstance().getCurrentPage();
                if (currentPage != null) {
                    currentPage.back(false);
                }
                break;
            }
            case 3: {
                // The current frame is prepared before the share URL is opened, so it is ready
                // before the share page loads.
                CameraFrame cameraFrame = CameraController.getInstance().getFrame();
                if (cameraFrame != null) {
                    cameraFrame.prepareShare();
                }

                if (pageListener != null) {
                    pageListener.openUrl("qb://camera/share");
                }
                break;
            }
            case 2:
            case 5:{
                CameraPanel panelView = CameraController.getInstance().getPanel();
                if (panelView != null) {
                    panelView.toggle();
                }
                break;
            }
            case 4: {
                if (pageListener != null) {
                    pageListener.openUrl("qb://camera/debug");
                }
                break;
            }
            case 6:{
                CameraController.getInstance().showEula();
                break;
            }
            case 1: {
                if (pageListener != null) {
                    StatManager.getInstance().reportEvent("ARTS7");
                    pageListener.openUrl("qb://camera/introduction");
                }
            }
            default:
                break;
        }
    }

    /**
     * The text passed in is shown on the banner as it is.
     */
    public void showBanner(String url) {
        ensureBanner();
        bannerView.setText(url);
    }

    /**
     * Only the hiding direction is handled; the views come back through onToolbarRestored and the
     * state callbacks.
     */
    @Override
    public void onFullScreenPreview(boolean visible) {
        if (visible) {
            ViewUtils.setVisibility(previewPanel, View.GONE);
            ViewUtils.setVisibility(stateView, View.GONE);
            setControlsVisible(false);
        }
    }

    /**
     * The camera view handles back whenever it exists; the base page handles it only when there is
     * no camera view.
     */
    @Override
    public void back(boolean fromUser) {
        if (cameraView != null) {
            cameraView.back();
        } else {
            super.back(fromUser);
        }
    }

    /**
     * Runs once per animation frame, so it sets the angle directly on each rotated view.
     */
    public void rotateViews(int rotation) {
        this.scanButton.setRotation(rotation);
        if(hintView!=null){
            hintView.setContentRotation(rotation);
        }
        this.tipsPanel.setContentRotation(rotation);
        previewPanel.setIconRotation(rotation);
    }

    /**
     * The landscape flag decides whether the toolbar tip and the mode bar's right side are shown.
     */
    @Override
    public void onPanelExpanded(boolean landscape) {
        if (previewPanel != null) {
            previewPanel.setMode(1);
            previewPanel.setTipVisible(landscape);
        }
        if (stateView != null) {
            stateView.setMode(1);
            stateView.setRightVisible(landscape);
        }
        setControlsVisible(false);
    }

    @Override
    public boolean canGoBack() {
        return cameraView != null? cameraView.canGoBack() : false;
    }

    /**
     * Example: from 0 to 90 in default mode, frames call rotateViews with values rising from 0 to
     * 90. Because currentRotation is set at once, a second call during the animation starts from
     * the new target, not from the shown angle. In other modes the call is ignored and
     * currentRotation keeps its value.
     */
    public void animateRotation(final int newOrientation) {
        if (this.currentRotation != newOrientation) {
            if(this.exploreType == ExploreType.EXPLORE_TYPE_TRANSLATE || this.exploreType == ExploreType.EXPLORE_TYPE_DEFAULT){
                ValueAnimator animator = ValueAnimator.ofFloat(this.currentRotation, newOrientation);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated float is cut to an int, so the angle moves in whole
                        // degrees.
                        float rotation = (Float) animation.getAnimatedValue();
                        rotateViews((int)rotation);
                    }
                });
                animator.start();
                this.currentRotation = newOrientation;
            }
        }
    }

    /**
     * Changes only tip visibility, leaving the toolbar and mode bar modes as they are.
     */
    @Override
    public void onTipVisibilityChanged(boolean landscape) {
        if (previewPanel != null) {
            previewPanel.setTipVisible(landscape);
        }
        if (stateView != null) {
            stateView.setRightVisible(landscape);
        }
    }

    /**
     * Teardown runs only on the active-to-inactive change: ends the camera session, deactivates
     * the camera view, turns off dialogs and hides the panel.
     */
    @Override
    public void deactive() {
        super.deactive();
        if (isActive) {
            isActive = false;
            CameraSessionUtils.endSession();
            cameraView.onDeactive(11);
            CameraDialogManager.getInstance().setActive(false);
            CameraPanel panelView = CameraController.getInstance().getPanel();
            panelView.hide();

        }
    }

    /**
     * Removes the state listener added in onAttachedToWindow and the preview listener added in
     * initViews.
     */
    @Override
    public void destroy() {
        if (cameraView != null) {
            cameraView.destroy();
        }
        CameraController.getInstance().removeStateListener(this);
        CameraController.getInstance().removePreviewListener(this);
        CameraDialogManager.getInstance().release();
    }

    /**
     * Each call starts from the full toolbar and then trims it, so the result depends only on
     * state and exploreType. Example: state 6 hides all toolbar parts and bottom controls and
     * disables camera controls; a state other than 2, -1, 3 or 6 leaves the bottom controls as
     * they were.
     */
    @Override
    public void onCameraStateChanged(int state) {

        previewPanel.setRightContainerVisible(true);
        previewPanel.setCenterButtonVisible(true);
        previewPanel.setLeftButtonVisible(true);
        previewPanel.setHintVisible(exploreType == ExploreType.EXPLORE_TYPE_TRANSLATE);
        cameraView.setControlsEnabled(true);

        if (state == 2
                || state == -1) {
            setControlsVisible(true);
        } else if (state == 3) {
            setControlsVisible(false);
            previewPanel.setRightContainerVisible(false);
            previewPanel.setCenterButtonVisible(false);
        } else if (state == 6) {
            setControlsVisible(false);
            previewPanel.setRightContainerVisible(false);
            previewPanel.setCenterButtonVisible(false);
            previewPanel.setLeftButtonVisible(false);
            previewPanel.setHintVisible(false);
            cameraView.setControlsEnabled(false);
        }

        // The center button is kept only in the default mode, whatever the state.
        if(exploreType!=ExploreType.EXPLORE_TYPE_DEFAULT){
            previewPanel.setCenterButtonVisible(false);
        }
        // Saved last, so onToolbarEnabled and onToolbarRestored can replay the same layout.
        currentState = state;
    }

    /**
     * Disabling hides the toolbar parts directly; enabling replays the last state to rebuild them.
     */
    @Override
    public void onToolbarEnabled(boolean enable) {
        if (!enable) {
            if (previewPanel != null) {
                previewPanel.setRightContainerVisible(false);
                previewPanel.setCenterButtonVisible(false);
                previewPanel.setLeftButtonVisible(false);
                previewPanel.setHintVisible(false);
            }
        } else {
            onCameraStateChanged(currentState);
        }
    }

    /**
     * Brings the toolbar back after full-screen preview, hides the mode bar and reapplies the last
     * state.
     */
    @Override
    public void onToolbarRestored() {
        ViewUtils.setVisibility(previewPanel, View.VISIBLE);
        ViewUtils.setVisibility(stateView, View.GONE);
        onCameraStateChanged(currentState);
    }

    @Override
    public int getStatusBarColor() {
        return ResourceUtils.getColor(ColorRes2.camera_status_bar);
    }

    /**
     * Adds the state listener each time the page is attached to a window; destroy removes it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraController.getInstance().addStateListener(this);
    }

    /**
     * Example: a scan that starts at t=0 sets qrScanned. A click at t=1000 is ignored because only
     * 1000 ms have passed. A click at t=2000 clears the flag and tries again. If startScan returns
     * false, the next click tries again at once.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == scanButton) {
            //防秒点
            if (System.currentTimeMillis() - lastScanClickTime > 1500L)
                qrScanned = false;

            if (!qrScanned) {
                qrScanned = QrcodeSession.getInstance().startScan();

                if (qrScanned) {
                    lastScanClickTime = System.currentTimeMillis();
                }
            }
        } else if (hintView!=null && v==hintView){
            // Opens the URL taken from the hint string resource with open type 1 and an animation.
            new UrlRequest(ResourceUtils.getString(StringRes.camera_hint_message)).setOpenType(1).setNeedAnimation(true).load();
        }
    }

    @Override
    public void onSkinChanged() {
    }

    @Override
    public void onStart() {
        this.cameraView.onStart();
    }

    @Override
    public void onStop() {
        cameraView.onStop();
    }

    @Override
    public void preActive() {
        super.preActive();
        cameraView.preActive();
    }

    /**
     * The overlay is removed and dropped only while it is a child of this page; otherwise the
     * stopped instance is kept and reused by showProgressView.
     */
    @Override
    public void stopLoading() {
        if (loadingShown) {
            loadingShown = false;
            if (progressView != null) {
                progressView.stop();
                if (progressView.getParent() == this) {
                    removeView(progressView);
                    progressView = null;
                }
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Reuses an existing overlay when there is one, and adds it only when it has no parent, so it
     * is never added twice.
     */
    public void showProgressView() {
        if (!this.loadingShown) {
            this.loadingShown = true;
            if (progressView == null) {
                progressView = createProgressView();
            }
            progressView.start();

            if (progressView.getParent() == null) {
                addView(progressView);
            }
        }
    }

    /**
     * Only a banner attached to this page is removed; a banner that is not attached stays
     * referenced.
     */
    public void hideBanner() {
        if (bannerView != null && bannerView.getParent() == this) {
            removeView(bannerView);
            bannerView = null;
        }
    }
}
