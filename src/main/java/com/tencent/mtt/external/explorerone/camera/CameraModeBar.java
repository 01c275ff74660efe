/*
 * Camera top bar that stacks two layers in one frame: a back-only layer shown in mode 0, and in
 * mode 1 a layer with a close button, a centered title, a right-side help button and a bottom
 * divider. Clicks on those buttons, and repeated taps on the bar itself, become integer action
 * codes passed to the CameraToolbar.ClickListener given to setListener. Construction builds both
 * layers, applies state 2 (clear background) and then switches to mode 1. The close and help
 * buttons and the divider start fully transparent; callers fade them in through setButtonAlpha and
 * setContentAlpha. A main-thread handler and onClick share a tap counter that resets after one
 * second without a tap.
 */
package com.tencent.mtt.external.explorerone.camera;

import app.regions.SettingResIds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class CameraModeBar extends QBFrameLayout implements View.OnClickListener {
    /**
     * Public so other views can match this height; it is also the height every button here is laid
     * out with.
     */
    public static final int barHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cameraToolbarHeight);
    private static final int paddingSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarButtonPadding);
    private static final int tabViewId = AppResources.IdRes.cameraToolbarTab;
    private static final int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarIconSize);
    private static final int textPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.modeBarTextPadding);
    private QBImageView backButton;
    private QBFrameLayout backContainer;
    private QBRelativeLayout mainContainer;
    private QBImageView closeButton;
    private QBTextView titleText;
    private QBImageView helpButton;
    private QBLinearLayout rightContainer;
    private DividerView indicatorView;
    private CameraToolbar.ClickListener listener;

    /**
     * Starts at -1 so that the first setState(2) from initViews is not swallowed by the equality
     * check in setState.
     */
    private byte state = -1;

    /**
     * Message 2017 is only scheduled by onClick; when it fires, a full second has passed since the
     * last bar tap and the tap sequence starts over.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2017) {
                clickCount = 0;
            }
        }
    };

    int leftViewId = 1;
    int titleViewId = 2;
    /**
     * Starts at -1 so the setMode(1) call in initViews passes the equality check and actually sets
     * visibilities.
     */
    private int mode = -1;
    /**
     * Number of consecutive taps on the bar itself; cleared by the handler after a one-second
     * pause or when action 4 fires.
     */
    private int clickCount;
    private boolean alphaSet = false;
    private boolean titleSetFlag = false;
    /**
     * While true, taps on the bar itself are ignored and do not count.
     */
    private boolean locked = false;


    public CameraModeBar(Context context) {
        super(context);
        // Views are built before the bar registers itself as a listener, so onClick can always
        // compare against existing button fields.
        initViews();
        setOnClickListener(this);
    }

    private void initViews() {
         setState((byte) 2);
        // backContainer is added before mainContainer, so in the frame mainContainer is drawn on
        // top of it.
        initBackLayout();
        initTextLayout();
        // Must run after both init methods, because setMode changes the visibility of
        // backContainer, mainContainer and rightContainer.
        setMode(1);
    }

    private void initTextLayout() {
        mainContainer = new QBRelativeLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(QBRelativeLayout.LayoutParams.MATCH_PARENT,
                QBRelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mainContainer, containerParams);

        // Vertical padding that centers the icon inside the bar; for example barHeight 48 and
        // iconSize 24 give 12 pixels above and below.
        int iconPadding = (barHeight - iconSize) / 2;
        closeButton = new QBImageView(getContext());
        closeButton.setId(leftViewId);
        closeButton.setImageResIds(AppResources.DrawableRes2.modeBarCloseIcon,
                AppResources.ColorRes2.iconMaskColor,
                0, AppResources.ColorRes2.iconPressColor);
        closeButton.setOnClickListener(this);
        closeButton.setPadding(paddingSize, iconPadding, paddingSize, iconPadding);
        // Width is the icon plus horizontal padding on both sides, and the height is the full bar
        // height.
        RelativeLayout.LayoutParams closeLayoutParam = new RelativeLayout.LayoutParams(iconSize + paddingSize * 2, barHeight);
        closeLayoutParam.addRule(RelativeLayout.LEFT_OF);
        mainContainer.addView(closeButton, closeLayoutParam);
        closeButton.setMaxWidth(iconSize + paddingSize * 2);
        // Hidden until a caller raises it with setButtonAlpha.
        ViewHelper.setAlpha(closeButton, 0);

        int rightPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toolbarInnerPadding);
        titleText = new QBTextView(getContext());
        titleText.setId(titleViewId);
        titleText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleTextSize));
        titleText.setTextColor(ResourceUtils.getColor(
                AppResources.ColorRes2.titleTextColor));
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setIncludeFontPadding(false);
        titleText.setPadding(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleHorizontalPadding), 0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleHorizontalPadding), 0);
        RelativeLayout.LayoutParams titleParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleLeftMargin);
        // Caps the title so it cannot run under the side buttons: screen width minus the close
        // button width (iconSize + 2 * paddingSize) and the help button width (rightPadding +
        // iconSize + paddingSize). With a 1080 screen, iconSize 48, paddingSize 24 and
        // rightPadding 12, that is 1080 - 180 = 900 pixels, and longer text ends in an ellipsis.
        titleText.setMaxWidth(ViewUtils.fromScreenWidth(1.0F) - (iconSize + paddingSize * 2 + iconSize + paddingSize + rightPadding));
        mainContainer.addView(titleText, titleParams);

        rightContainer = new QBLinearLayout(getContext());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        closeButton.setPadding(paddingSize, iconPadding, paddingSize, iconPadding);
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams
            (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainContainer.addView(rightContainer, rightLayoutParams);

        indicatorView = new DividerView(getContext(), 0x19666666);
        // One pixel tall, spanning the full width less the divider margins, pinned to the bottom
        // edge.
        RelativeLayout.LayoutParams indicatorViewLayoutParams = new RelativeLayout.LayoutParams(QBRelativeLayout.LayoutParams.MATCH_PARENT, 1);
        indicatorViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorViewLayoutParams.leftMargin =
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dividerMargin);
        indicatorViewLayoutParams.rightMargin =
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dividerMargin);
        mainContainer.addView(indicatorView, indicatorViewLayoutParams);
        // Hidden until setContentAlpha fades it in together with the title.
        ViewHelper.setAlpha(indicatorView, 0);

        helpButton = new QBImageView(getContext());
        helpButton.setImageResIds(SettingResIds.settingIcon71, AppResources.ColorRes2.iconMaskColor, 0,
                AppResources.ColorRes2.iconPressColor);
        helpButton.setOnClickListener(this);
        // Padding is asymmetric, with the inner padding on the left and the normal padding on the
        // right, and the width below is sized to match exactly.
        helpButton.setPadding(rightPadding, iconPadding, paddingSize, iconPadding);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(rightPadding + iconSize + paddingSize, barHeight);
        rightContainer.addView(helpButton, layoutParam);
        ViewHelper.setAlpha(helpButton, 0);
    }

    private void initBackLayout() {
        backContainer = new QBFrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(QBLinearLayout.LayoutParams.MATCH_PARENT,
                QBLinearLayout.LayoutParams.MATCH_PARENT);
        addView(backContainer, containerParams);

        int iconPadding = (barHeight - iconSize) / 2;
        backButton = new QBImageView(getContext());
        backButton.setImageResIds(AppResources.DrawableRes2.modeBarBackIcon,
                0, 0,
                AppResources.ColorRes2.iconPressColor);
        backButton.setOnClickListener(this);
        backButton.setPadding(paddingSize, iconPadding, paddingSize, iconPadding);
        FrameLayout.LayoutParams backLayoutParam = new FrameLayout.LayoutParams(iconSize + paddingSize * 2,
                barHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backContainer.addView(backButton, backLayoutParam);
    }


    /**
     * Repeated calls with the same value do nothing; state 2 gives a clear background and any
     * other value gives the solid bar background.
     */
    public void setState(byte state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == 2) {
            setBackgroundResIds(0, AppResources.ColorRes2.backgroundClear);
        } else {
            setBackgroundResIds(0, AppResources.ColorRes2.modeBarBackground);
        }
    }


    public void setContentAlpha(float alpha) {
        ViewHelper.setAlpha(titleText, alpha);
        ViewHelper.setAlpha(indicatorView, alpha);
    }

    /**
     * Only modes 0 and 1 change visibilities; any other value is stored but leaves the views as
     * they were. Entering mode 1 also restores the right-side buttons.
     */
    public void setMode(int mode) {
        if (this.mode == mode) return;

        this.mode = mode;
        switch (this.mode) {
            case 0:
                ViewUtils.setVisibility(backContainer, View.VISIBLE);
                ViewUtils.setVisibility(mainContainer, View.GONE);
                break;
            case 1:
                setRightVisible(true);
                ViewUtils.setVisibility(backContainer, View.GONE);
                ViewUtils.setVisibility(mainContainer, View.VISIBLE);
                break;
        }
    }

    public void setListener(CameraToolbar.ClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        ViewUtils.setText(titleText, title);
    }

    public void setRightVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the help button keeps its place in the layout while
        // hidden.
        ViewUtils.setVisibility(rightContainer, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setButtonAlpha(float alpha) {
        ViewHelper.setAlpha(closeButton, alpha);
        ViewHelper.setAlpha(helpButton, alpha);
    }

    /**
     * Maps the clicked view to an action code and passes it to the listener; views other than the
     * known buttons and the bar itself return without notifying anyone. Nothing is sent when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        int action = -1;
        if (v == backButton) {
            action = 0;
        } else if (v == closeButton) {
            action = 5;
        } else if (v == helpButton) {
            action = 3;
            // Help taps are also recorded as a statistics event before the listener is notified.
            StatManager.getInstance().statEvent("ARTS24");
        } else if (v == this && !locked) {
            // More than ten taps on the bar, each within a second of the last, trigger action 4
            if (clickCount >= 10) {
                // Reset so that the next series of taps has to count up from zero again.
                clickCount = 0;
                action = 4;
            } else {
                clickCount++;
                // Removing the pending reset first means the counter is only cleared after one
                // full second with no tap, not one second after the first tap.
                handler.removeMessages(2017);
                handler.sendEmptyMessageDelayed(2017, 1000);
                // Taps below the threshold only count and are never reported to the listener.
                return;
            }
        } else {
            return;
        }
        if (listener != null) {
            listener.onAction(action);
        }
    }
}
