/*
 * Camera toolbar with two stacked layers: in mode 0 a camera layer with left, center and right
 * buttons and an optional camera tip, and in mode 1 a mode layer with a mode button on the left
 * and an optional AR prompt plus a flash button on the right. Clicks become integer action codes
 * sent through the nested ClickListener interface, which CameraModeBar also uses. The tools flag
 * read from BrowserSettings in the constructor decides whether the center button, right button and
 * tip start visible and whether tips are fetched at all. Every mode change posts updateTips one
 * second later; it pulls tip text from ArTipManager, and in mode 1 also the current panel's camera
 * name from CameraController, and shows each tip at most once per instance. The hint panel is only
 * created the first time it is shown.
 */
package com.tencent.mtt.external.explorerone.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.SettingResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.BrowserSettings;
import com.tencent.mtt.external.explorerone.camera.ar.inhost.ArTipManager;
import com.tencent.mtt.external.explorerone.camera.base.CameraHintPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.model.ArInfo;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

public class CameraToolbar extends QBFrameLayout implements View.OnClickListener {
    /**
     * Public height of the toolbar buttons; icons are centered vertically inside it.
     */
    public static final int buttonHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cameraToolbarHeight);

    private static final int buttonPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarButtonPadding);

    private static final int tabViewId = AppResources.IdRes.cameraToolbarTab;
    private static final int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarIconSize);

    private QBImageView centerButton;

    private QBImageView leftButton;

    private QBImageView modeButton;
    private QBLinearLayout rightContainer;
    private QBFrameLayout leftContainer;
    private QBFrameLayout modeContainer;
    private QBImageView rightButton;

    private QBImageView flashButton;
    /**
     * Starts at 1 to match the default alpha of the views, so setContentAlpha(1) is skipped as a
     * no-op.
     */
    private float contentAlpha = 1;
    /**
     * Consecutive taps on the toolbar itself; cleared by the handler after a one-second pause or
     * when action 4 fires.
     */
    private int clickCount = 0;

    private ClickListener listener;
    private QBLinearLayout tipLayout;
    /**
     * Null until setHintVisible(true) first calls ensureHintView.
     */
    private CameraHintPanel hintView;

    /**
     * Message 2017 is only scheduled from onClick; when it arrives, a second has passed without a
     * tap and the counter restarts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2017) {
                clickCount = 0;
            }
        }
    };
    /**
     * Only created when AR tips are enabled, so it can stay null; updateTips checks for that
     * before using it.
     */
    private CameraTipView promptView;
    private boolean shown;
    /**
     * Only created when camera tips are enabled, so it can stay null.
     */
    private CameraTipView tipView;
    private int mode;
    /**
     * Once a tip or prompt has been shown, updateTips does not fetch or show it again for the life
     * of this toolbar.
     */
    private boolean tipShown;
    private boolean promptShown;
    private boolean locked;

    public CameraToolbar(Context context) {
        super(context);
        // Read before initViews because initCameraLayout uses it to decide what starts visible; it
        // is not read again later.
        shown = BrowserSettings.getInstance().isCameraToolsEnabled();
        // Starts at -1 so the setMode(0) call in initViews is not skipped by the equality check.
        mode = -1;
        tipShown = false;
        promptShown = false;
        locked = false;
        initViews();
        setOnClickListener(this);
    }

    private void initViews() {
        // The camera layer is added first and the mode layer second, so the mode layer is drawn on
        // top when both are visible.
        initCameraLayout();
        initModeLayout();
        setMode(0);
    }

    private void initModeLayout() {
        modeContainer = new QBFrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(modeContainer, containerParams);

        int iconPadding = (buttonHeight - iconSize) / 2;
        modeButton = new QBImageView(getContext());
        modeButton.setImageResIds(
                AppResources.DrawableRes2.toolbarLeftIcon, 0, 0,
                AppResources.ColorRes2.iconPressColor);
        modeButton.setOnClickListener(this);
        modeButton.setPadding(buttonPadding, iconPadding, buttonPadding, iconPadding);
        FrameLayout.LayoutParams leftLayoutParam = new FrameLayout.LayoutParams(iconSize + buttonPadding * 2,
                buttonHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        modeContainer.addView(modeButton, leftLayoutParam);

        tipLayout = new QBLinearLayout(getContext());
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        tipLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        modeContainer.addView(tipLayout, tipLayoutParams);


        // The prompt only exists when AR tips are enabled; when they are off, the flash button is
        // the only child of tipLayout.
        if (ArTipManager.getInstance().isArTipEnabled()) {
            promptView = new CameraTipView(getContext());
            promptView.setArrowVisible(false);
            LinearLayout.LayoutParams promptTipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tipViewHeight));
            promptView.setOnClickListener(this);
            tipLayout.addView(promptView, promptTipLayoutParams);
        }

        flashButton = new QBImageView(getContext());
        flashButton.setImageResIds(
                SettingResIds.settingIcon71, 0, 0,
                AppResources.ColorRes2.iconPressColor);
        flashButton.setOnClickListener(this);
        int rightPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarInnerPadding);
        // Inner padding on the left and normal padding on the right; the layout width below adds
        // up the same three parts.
        flashButton.setPadding(rightPadding, iconPadding, buttonPadding, iconPadding);
        LinearLayout.LayoutParams flashLayoutParam = new LinearLayout.LayoutParams(rightPadding + iconSize + buttonPadding,
                buttonHeight);
        tipLayout.addView(flashButton, flashLayoutParam);
    }

    private void initCameraLayout() {
        leftContainer = new QBFrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(leftContainer, containerParams);

        int iconPadding = (buttonHeight - iconSize) / 2;
        leftButton = new QBImageView(getContext());
        leftButton.setImageResIds(
                AppResources.DrawableRes2.toolbarLeftIcon, 0, 0,
                AppResources.ColorRes2.iconPressColor);
        leftButton.setOnClickListener(this);
        leftButton.setPadding(buttonPadding, iconPadding, buttonPadding, iconPadding);
        FrameLayout.LayoutParams leftLayoutParam = new FrameLayout.LayoutParams(iconSize + buttonPadding * 2,
                buttonHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftContainer.addView(leftButton, leftLayoutParam);

        centerButton = new QBImageView(getContext());
        centerButton.setImageResIds(
                AppResources.DrawableRes2.toolbarCenterIcon, 0, 0,
                AppResources.ColorRes2.iconPressColor);
        centerButton.setOnClickListener(this);
        centerButton.setPadding(buttonPadding, iconPadding, buttonPadding, iconPadding);
        FrameLayout.LayoutParams centerLayoutParam = new FrameLayout.LayoutParams(iconSize + buttonPadding * 2,
                buttonHeight, Gravity.CENTER);
        leftContainer.addView(centerButton, centerLayoutParam);


        // Center button, tip and right button all start visible only when the tools flag from
        // settings is on.
        ViewUtils.setVisibility(centerButton, shown ? View.VISIBLE : View.GONE);


        rightContainer = new QBLinearLayout(getContext());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams rightLayoutParamContainer = new FrameLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        leftContainer.addView(rightContainer, rightLayoutParamContainer);


        if (ArTipManager.getInstance().isCameraTipEnabled()) {
            int rightPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarInnerPadding);
            tipView = new CameraTipView(getContext());
            LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tipViewHeight));
            // A negative right margin pulls the tip toward the right button by the difference
            // between the two paddings; for example a buttonPadding of 24 and an inner padding of
            // 12 give -12.
            tipLayoutParams.rightMargin = -(buttonPadding - rightPadding);

            tipView.setOnClickListener(this);
            rightContainer.addView(tipView, tipLayoutParams);
        }
        ViewUtils.setVisibility(tipView, shown ? View.VISIBLE : View.GONE);


        rightButton = new QBImageView(getContext());
        rightButton.setId(tabViewId);
        rightButton.setImageResIds(
                AppResources.DrawableRes2.toolbarRightIcon, 0, 0,
                AppResources.ColorRes2.iconPressColor);
        rightButton.setOnClickListener(this);
        rightButton.setPadding(buttonPadding, iconPadding, buttonPadding, iconPadding);
        LinearLayout.LayoutParams rightLayoutParam = new LinearLayout.LayoutParams(iconSize + buttonPadding * 2,
                buttonHeight);
        rightContainer.addView(rightButton, rightLayoutParam);
        ViewUtils.setVisibility(rightButton, shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the hint panel once, full width and button height, centered inside leftContainer, so
     * it only appears while the camera layer is shown. Later calls reuse the same panel.
     */
    private void ensureHintView() {
        if (hintView == null) {
            hintView = new CameraHintPanel(getContext(), ResourceUtils.getString(AppResources.StringRes.cameraHintText));
            hintView.setTextStyle(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.hintTextSize),
                    AppResources.ColorRes2.hintTextColor, AppResources.ColorRes2.hintTextColor);
            FrameLayout.LayoutParams hintLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT,
                    buttonHeight, Gravity.CENTER);
            leftContainer.addView(hintView, hintLayoutParams);
        }
    }

    /**
     * Does nothing when the tools flag is off. In mode 0 it shows the camera tip if the text is
     * non-empty and hides the tip otherwise; in mode 1 it looks up AR info by the current camera's
     * name and shows its tip. The shown flag is only set on success, so an empty result is retried
     * on a later mode change.
     */
    private void updateTips() {
        if (shown) {

            if (mode == 0 && !tipShown) {
                if (null != tipView) {
                    String tip = ArTipManager.getInstance().getCameraTip();
                    if (!TextUtils.isEmpty(tip)) {
                        ViewUtils.setVisibility(tipView, View.VISIBLE);
                        tipView.setTipText(tip);
                        tipShown = true;
                    } else {
                        ViewUtils.setVisibility(tipView, View.GONE);
                    }
                }
            } else if (mode == 1 && !promptShown && promptView != null) {

                // Stays empty when there is no current panel or the panel has no camera info, and
                // the lookup below still runs with that empty name.
                String title = "";
                CameraPanel cameraPanel = CameraController.getInstance().getCurrentPanel();
                if (null != cameraPanel) {
                    CameraInfo cameraInfo = cameraPanel.getCameraInfo();
                    if (cameraInfo != null) {
                        title = cameraInfo.name;
                    }
                }

                ArInfo arInfo = ArTipManager.getInstance().getArInfo(title);
                if (arInfo != null && !TextUtils.isEmpty(arInfo.tip)) {
                    ViewUtils.setVisibility(promptView, View.VISIBLE);
                    promptView.setTipText(arInfo.tip);
                    promptShown = true;
                } else {
                    ViewUtils.setVisibility(promptView, View.GONE);
                }
            }
        }
    }

    /**
     * Skips the work when the value has not changed. Only the left, mode and flash buttons fade;
     * the center and right buttons and the tips keep their alpha.
     */
    public void setContentAlpha(float alpha) {
        if (contentAlpha == alpha) {
            return;
        }
        contentAlpha = alpha;
        ViewHelper.setAlpha(flashButton, contentAlpha);
        ViewHelper.setAlpha(leftButton, contentAlpha);
        ViewHelper.setAlpha(modeButton, contentAlpha);
    }

    /**
     * Rotates the left, right and center icons and the hint content by the same angle; the mode
     * and flash buttons are not rotated. The hint is only rotated once it exists, so a hint
     * created later starts unrotated.
     */
    public void setIconRotation(int degrees) {
        if (leftButton != null) {
            leftButton.setRotation(degrees);
        }
        if (rightButton != null) {
            rightButton.setRotation(degrees);
        }
        if (centerButton != null) {
            centerButton.setRotation(degrees);
        }
        if (hintView != null) {
            hintView.setContentRotation(degrees);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setTipVisible(boolean visible) {
        // INVISIBLE keeps the group's space in the layout while it is hidden.
        ViewUtils.setVisibility(tipLayout, visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only modes 0 and 1 switch layers, and entering mode 1 also re-shows the right-hand group. A
     * call with the current mode returns early and schedules no tip update.
     */
    public void setMode(int mode) {
        if (this.mode == mode) return;

        this.mode = mode;
        switch (this.mode) {
            case 0:
                ViewUtils.setVisibility(leftContainer, View.VISIBLE);
                ViewUtils.setVisibility(modeContainer, View.GONE);
                break;
            case 1:
                setTipVisible(true);
                ViewUtils.setVisibility(leftContainer, View.GONE);
                ViewUtils.setVisibility(modeContainer, View.VISIBLE);
                break;
        }

        // Runs one second later on the UI thread; updateTips reads the mode at that moment, so
        // after quick successive switches each pending update acts on the latest mode.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTips();
            }
        }, 1000);
    }

    public void setRightContainerVisible(boolean visible) {
        ViewUtils.setVisibility(rightContainer, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftButtonVisible(boolean visible) {
        ViewUtils.setVisibility(leftButton, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCenterButtonVisible(boolean visible) {
        ViewUtils.setVisibility(centerButton, visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The panel is only created when it is first shown; hiding uses GONE so it takes no space.
     */
    public void setHintVisible(boolean visible) {
        if (visible) {
            ensureHintView();
        }
        ViewUtils.setVisibility(hintView, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only toggles between VISIBLE and INVISIBLE. A tip that is GONE, because it had no text or
     * was tapped, stays gone.
     */
    public void setTipButtonVisible(boolean visible) {
        if (tipView != null) {
            if (tipView.getVisibility() == View.VISIBLE && !visible) {
                ViewUtils.setVisibility(tipView, View.INVISIBLE);
            } else if (tipView.getVisibility() == View.INVISIBLE && visible) {
                ViewUtils.setVisibility(tipView, View.VISIBLE);
            }
        }
    }

    /**
     * Maps the clicked view to an action code and passes it to the listener; any other view
     * returns without a callback. Tapping the tip or the prompt triggers the same action as its
     * neighboring button.
     */
    @Override
    public void onClick(View v) {
        int action = -1;
        if (v == leftButton) {
           action = 0;
        } else if (v == rightButton || v == tipView) {
           action = 1;
            // GONE rather than INVISIBLE, so setTipButtonVisible can no longer bring the tip back
            // once the user has acted on it.
            ViewUtils.setVisibility(tipView, View.GONE);
        } else if (v == centerButton) {
            action = 6;
        } else if (v == modeButton) {
            action = 2;
        } else if (v == flashButton || v == promptView) {
            action = 3;
            // The prompt is dismissed the same way, and the tap is recorded as a statistics event
            // before the listener is notified.
            ViewUtils.setVisibility(promptView, View.GONE);

            StatManager.getInstance().statEvent("ARTS24");
        } else if (v == this && !locked) {
            // More than ten taps on the bar, each within a second of the last, trigger action 4
            if (clickCount >= 10) {
                action = 4;
                // Reset so that the next series of taps has to count up from zero again.
                clickCount = 0;
            } else {
                clickCount++;
                // Removing the pending reset re-arms the timer, so the counter is only cleared
                // after one full second with no tap.
                handler.removeMessages(2017);
                handler.sendEmptyMessageDelayed(2017, 1000);
                return;
            }
        } else {
            return;
        }
        if (listener != null) {
            listener.onAction(action);
        }
    }

    /**
     * Receives the integer action codes produced by onClick here and in CameraModeBar.
     */
    public interface ClickListener {
        void onAction(int action);
    }
}
