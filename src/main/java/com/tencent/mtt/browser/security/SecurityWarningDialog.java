/*
 * Modal warning about a URL that offers to leave or continue and, when the security app is not
 * installed, a checkbox whose tick starts a market task for that app. The constructor maps
 * SecurityUtils' install state to a state code and a hideCheckRow flag, then buildViews creates
 * every view once; refreshLayout later re-derives that state and rewrites sizes, texts and
 * visibility on those same views. show and dismiss add and remove the dialog as a screen-change
 * listener, and each rotation callback runs refreshLayout. Clicks are dispatched by view ID: the
 * icon opens security details, the left button leaves the page, and the right button records the
 * host as allowed and may reload the URL.
 */
package com.tencent.mtt.browser.security;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.ContextHolder;
import android.app.Dialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.security.facade.SecurityConstants.InstallState;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.market.facade.MarketConstants;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.OnScreenChangeListener;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;

public class SecurityWarningDialog extends Dialog implements View.OnClickListener, OnScreenChangeListener {
    Context context;
    /**
     * Page that the continue button may step back in and reload; it may be null, in which case no
     * reload happens.
     */
    BrowserPage2 webView;
    String url;
    /**
     * Initial tick for the checkbox, set false in the constructor and reapplied by refreshLayout.
     */
    boolean checked;
    /**
     * True for every installed or unknown install state; it hides the checkbox row and appends the
     * extra message text.
     */
    boolean hideCheckRow;
    /**
     * 0 is uninstalled with market download state other than 2, 1 is uninstalled with download
     * state 2, and 2, 3 and 4 are INSTALL_OFF, INSTALL_ON and INSTALL_UNKNOWN; only the 0 case
     * changes the visible text, choosing the download label over the install label.
     */
    int state;
    /**
     * Picks the landscape or portrait top margins; onScreenChange toggles it on each rotation
     * callback.
     */
    boolean landscape;
    int iconWidth;
    int iconHeight;
    int sidePadding;
    /**
     * Fraction of the screen's measured side used as the dialog width: 0.5 on large screens and
     * 0.84 otherwise.
     */
    float widthRatio;

    /**
     * These equal the view IDs given to the icon and the two buttons, though onClick switches on
     * the literal values.
     */
    final int BUTTON_ID_CONFIRM = 0;
    final int BUTTON_ID_REMOVE = 1;
    final int BUTTON_ID_OPEN = 2;

    /**
     * Built once in buildViews and reused by refreshLayout, which therefore needs the constructor
     * to have run buildViews.
     */
    QBLinearLayout rootLayout;
    QBImageView iconView;
    QBTextView messageView;
    QBLinearLayout checkRow;
    QBCheckBox checkBox;
    QBTextView checkLabel;
    DividerView dividerView;
    QBLinearLayout buttonRow;
    IconTextView leftButton;
    DividerView separatorView;
    IconTextView rightButton;

    public SecurityWarningDialog(Context context, BrowserPage2 page, String url, boolean forced) {
        super(context);
        this.state = 0;
        this.context = context;
        this.webView = page;
        this.url = url;
        this.checked = false;
        InstallState installState = SecurityUtils.getInstallState();
        // Each of the four InstallState cases sets state and hideCheckRow; refreshLayout repeats
        // this mapping so a rotation picks up install changes made while the dialog is open.
        switch (installState) {
            case UNINSTALL:
                // Only the uninstalled case asks the market service, and its download state
                // decides between state 1 and state 0.
                if (QBContext.getInstance().getService(IMarketService.class).getDownloadState(MarketConstants.SECURITY_APP_ID) == 2) {
                    this.state = 1;
                } else {
                    this.state = 0;
                }
                this.hideCheckRow = false;
                break;
            case INSTALL_OFF:
                this.state = 2;
                this.hideCheckRow = true;
                break;
            case INSTALL_ON:
                this.state = 3;
                this.hideCheckRow = true;
                break;
            case INSTALL_UNKNOWN:
                this.state = 4;
                this.hideCheckRow = true;
                break;
        }
        this.landscape = AppConfig.isLandscape();
        this.iconWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogIconWidth);
        this.iconHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogIconHeight);
        this.sidePadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogSidePadding);
        // The width ratio is read once here, so a change to the large-screen setting takes effect
        // only for a new dialog.
        this.widthRatio = SearchSettings.getInstance().isLargeScreen() ? 0.5f : 0.84f;
        // FEATURE_NO_TITLE must be requested before buildViews calls setContentView, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither outside touches nor the default back handling close the dialog; onBackPressed
        // instead routes to the leave button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        buildViews();
    }

    void buildViews() {
        int width;
        Context appContext = ContextHolder.getAppContext();
        // Width uses screen height in landscape and screen width otherwise; for example, a 1080 px
        // wide portrait screen at 0.84 gives 907 px, and each button gets 907 >> 1 = 453 px, so
        // 453 + 1 + 453 fills the row exactly.
        if (AppConfig.isLandscape()) {
            width = (int) (this.widthRatio * ((float) GdiMeasureImpl.getScreenHeight(appContext)));
        } else {
            width = (int) (this.widthRatio * ((float) GdiMeasureImpl.getScreenWidth(appContext)));
        }
        this.rootLayout = new QBLinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.rootLayout.setBackgroundNormalIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon38);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.iconView = new QBImageView(this.context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.iconWidth, this.iconHeight);
        if (this.landscape) {
            iconParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogIconTopMarginLandscape);
        } else {
            iconParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogIconTopMargin);
        }
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.iconView.setLayoutParams(iconParams);
        this.iconView.setImageNormalIds(AppResources.DrawableRes2.securityDialogIcon);
        // ID 0 makes a tap on the icon take onClick's details path.
        this.iconView.setId(0);
        this.iconView.setOnClickListener(this);
        this.rootLayout.addView(this.iconView);
        this.messageView = new QBTextView(this.context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogMessageTopMargin);
        messageParams.leftMargin = this.sidePadding;
        messageParams.rightMargin = this.sidePadding;
        this.messageView.setLayoutParams(messageParams);
        this.messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.messageView.setTextColorNormalIds(ToolbarResIds.toolbarIcon12);
        this.messageView.setFontSize(QBResource.TextSize.DIALOG_CONTENT);
        // A visible checkbox row gets the base message alone; a hidden row gets the base message
        // with the extra text appended.
        if (!this.hideCheckRow) {
            this.messageView.setText(ResourceUtils.getString(AppResources.StringRes.securityWarningMessage));
        } else {
            this.messageView.setText(ResourceUtils.getString(AppResources.StringRes.securityWarningMessage) + ResourceUtils.getString(AppResources.StringRes.securityWarningMessageExtra));
        }
        this.rootLayout.addView(this.messageView);
        this.checkRow = new QBLinearLayout(this.context);
        LinearLayout.LayoutParams checkRowParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (this.landscape) {
            checkRowParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogCheckRowTopMarginLandscape);
        } else {
            checkRowParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogCheckRowTopMargin);
        }
        this.checkRow.setLayoutParams(checkRowParams);
        this.checkRow.setOrientation(LinearLayout.HORIZONTAL);
        this.rootLayout.addView(this.checkRow);
        this.checkBox = new QBCheckBox(this.context);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParams.leftMargin = this.sidePadding;
        checkBoxParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogCheckBoxRightMargin);
        checkBoxParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        this.checkBox.setLayoutParams(checkBoxParams);
        // Always false at this point, so the checkbox starts unticked.
        this.checkBox.setChecked(this.checked);
        this.checkBox.setFocusable(true);
        this.checkRow.addView(this.checkBox);
        this.checkLabel = new QBTextView(this.context);
        LinearLayout.LayoutParams checkLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkLabelParams.rightMargin = this.sidePadding;
        checkLabelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        this.checkLabel.setLayoutParams(checkLabelParams);
        this.checkLabel.setFontSize(QBResource.TextSize.DIALOG_CONTENT);
        this.checkLabel.setTextColorNormalIds(ToolbarResIds.toolbarIcon12);
        this.checkRow.addView(this.checkLabel);
        if (!this.hideCheckRow) {
            // The download label shows only in state 0; state 1, the only other state that reaches
            // here, gets the install label.
            if (this.state == 0) {
                this.checkLabel.setText(ResourceUtils.getString(AppResources.StringRes.securityCheckLabelDownload));
            } else {
                this.checkLabel.setText(ResourceUtils.getString(AppResources.StringRes.securityCheckLabelInstall));
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            this.checkRow.setVisibility(View.GONE);
            this.checkBox.setVisibility(View.GONE);
            this.checkLabel.setVisibility(View.GONE);
        }
        this.dividerView = new DividerView(this.context);
        // A fixed height of 1 px, not a resource dimension, so the line stays one pixel thick on
        // every density.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogDividerTopMargin);
        this.dividerView.setLayoutParams(dividerParams);
        this.dividerView.setBackgroundIds(QBViewResourceManager.NONE, AppResources.ColorRes2.dialogDividerColor);
        this.rootLayout.addView(this.dividerView);
        this.buttonRow = new QBLinearLayout(this.context);
        int buttonHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dialogButtonHeight);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(width, buttonHeight);
        this.buttonRow.setLayoutParams(buttonRowParams);
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.rootLayout.addView(this.buttonRow);
        this.leftButton = new IconTextView(this.context, 4);
        // Each button takes half the dialog width, and a 1 px separator sits between the two.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(width >> 1, LinearLayout.LayoutParams.MATCH_PARENT);
        this.leftButton.setLayoutParams(leftButtonParams);
        this.leftButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon173));
        this.leftButton.setText(ResourceUtils.getString(AppResources.StringRes.securityLeaveButton));
        this.leftButton.setFocusable(true);
        // IDs 1 and 2 are the values onClick switches on for leaving and continuing.
        this.leftButton.setId(1);
        this.leftButton.setOnClickListener(this);
        this.buttonRow.addView(this.leftButton);
        this.separatorView = new DividerView(this.context);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        this.separatorView.setLayoutParams(separatorParams);
        this.separatorView.setBackgroundIds(QBViewResourceManager.NONE, AppResources.ColorRes2.dialogDividerColor);
        this.buttonRow.addView(this.separatorView);
        this.rightButton = new IconTextView(this.context, 6);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(width >> 1, LinearLayout.LayoutParams.MATCH_PARENT);
        this.rightButton.setLayoutParams(rightButtonParams);
        this.rightButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon173));
        this.rightButton.setText(ResourceUtils.getString(AppResources.StringRes.securityContinueButton));
        this.rightButton.setFocusable(true);
        this.rightButton.setId(2);
        this.rightButton.setOnClickListener(this);
        this.buttonRow.addView(this.rightButton);
        // setContentView runs only after the whole tree is built, so the root layout is attached
        // with all children in place.
        setContentView(this.rootLayout);
    }

    public void refreshLayout(boolean isLandscape) {
        InstallState installState = SecurityUtils.getInstallState();
        switch (installState) {
            case UNINSTALL:
                if (QBContext.getInstance().getService(IMarketService.class).getDownloadState(MarketConstants.SECURITY_APP_ID) == 2) {
                    this.state = 1;
                } else {
                    this.state = 0;
                }
                this.hideCheckRow = false;
                break;
            case INSTALL_OFF:
                this.state = 2;
                this.hideCheckRow = true;
                break;
            case INSTALL_ON:
                this.state = 3;
                this.hideCheckRow = true;
                break;
            case INSTALL_UNKNOWN:
                this.state = 4;
                this.hideCheckRow = true;
                break;
        }
        // The passed flag drives only the check-row margins; the width below is still measured
        // from AppConfig.isLandscape().
        this.landscape = isLandscape;
        int width = AppConfig.isLandscape() ? (int) (this.widthRatio * ((float) GdiMeasureImpl.getScreenHeight(ContextHolder.getAppContext()))) : (int) (this.widthRatio * ((float) GdiMeasureImpl.getScreenWidth(ContextHolder.getAppContext())));
        // The existing layout params are edited in place rather than replaced, so the views keep
        // their margins and gravity while only width changes.
        this.rootLayout.getLayoutParams().width = width;
        this.rootLayout.setBackgroundNormalIds(QBViewResourceManager.NONE, AppResources.ColorRes2.securityDialogBackground);
        this.iconView.setImageNormalIds(AppResources.DrawableRes2.securityDialogIcon);
        this.messageView.setTextColorNormalIds(ToolbarResIds.toolbarIcon12);
        if (!this.hideCheckRow) {
            this.messageView.setText(ResourceUtils.getString(AppResources.StringRes.securityWarningMessage));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.landscape) {
                layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogCheckRowTopMarginLandscape);
            } else {
                layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.securityDialogCheckRowTopMargin);
            }
            this.checkRow.setLayoutParams(layoutParams);
            this.checkBox.setChecked(this.checked);
            // switchSkin and applyStyle reapply skin resources to views created earlier.
            this.checkBox.switchSkin();
            this.checkLabel.setTextColorNormalIds(ToolbarResIds.toolbarIcon12);
            if (this.state == 0) {
                this.checkLabel.setText(ResourceUtils.getString(AppResources.StringRes.securityCheckLabelDownload));
            } else {
                this.checkLabel.setText(ResourceUtils.getString(AppResources.StringRes.securityCheckLabelInstall));
            }
            // The row must be restored here in case an earlier pass hid it.
            this.checkRow.setVisibility(View.VISIBLE);
            this.checkBox.setVisibility(View.VISIBLE);
            this.checkLabel.setVisibility(View.VISIBLE);
        } else {
            // When install state moves to installed while the dialog is open, this hides the row
            // and lengthens the message on the same views.
            this.messageView.setText(ResourceUtils.getString(AppResources.StringRes.securityWarningMessage) + ResourceUtils.getString(AppResources.StringRes.securityWarningMessageExtra));
            this.checkRow.setVisibility(View.GONE);
            this.checkBox.setVisibility(View.GONE);
            this.checkLabel.setVisibility(View.GONE);
        }
        this.dividerView.switchSkin();
        this.buttonRow.getLayoutParams().width = width;
        // The buttons are resized to half the new width so the row keeps its two equal halves
        // after a rotation.
        this.leftButton.getLayoutParams().width = width >> 1;
        this.leftButton.applyStyle();
        this.separatorView.switchSkin();
        this.rightButton.getLayoutParams().width = width >> 1;
        this.rightButton.applyStyle();
    }

    public void dismiss() {
        // Unregisters before closing so a later rotation cannot call refreshLayout on a dismissed
        // dialog; show performs the matching registration.
        IRotateScreenManagerService iRotateScreenManagerService = QBContext.getInstance().getService(IRotateScreenManagerService.class);
        if (iRotateScreenManagerService != null) {
            iRotateScreenManagerService.removeScreenChangeListener(this);
        }
        super.dismiss();
    }

    public void onBackPressed() {
        // With the dialog not cancelable, back is the same as the leave button, including its
        // stats, history removal and framework message.
        onClick(this.leftButton);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case 0:
                // The details view opens only when type-1 security info exists for the URL, but
                // the dialog is dismissed in either case.
                SecurityInfo info = MttSecurityManager.getInstance().getSecurityInfoOfType1(this.url);
                if (info != null) {
                    StatManager.getInstance().statUserAction("AWNA203");
                    SecurityUtils.showSecurityDetail(info.level, this.url);
                }
                dismiss();
                return;
            case 1:
                StatManager.getInstance();
                // The checkbox outcome is recorded only when the row was shown: a tick logs one
                // action and emits the market start event for the security app, and no tick logs
                // the other action.
                if (!this.hideCheckRow && this.checkBox.getVisibility() == View.VISIBLE) {
                    if (this.checkBox.isChecked()) {
                        StatManager.getInstance().statUserAction("BVADS117");
                        EventEmiter.getDefault().emit(new EventMessage("browser.business.market.start_task_by_user_action", MarketConstants.SECURITY_APP_ID));
                    } else {
                        StatManager.getInstance().statUserAction("BVADS118");
                    }
                }
                // The flagged URL is taken out of the current page's history before message 5 goes
                // to the framework delegate.
                BrowserWindowManager.getInstance().getCurrentPage().removeHistoryItemByUrl(this.url);
                QBContext.getInstance().getService(IFrameworkDelegate.class).handleMttMessage(5, 0, 0, null, 0);
                dismiss();
                return;
            case 2:
                SecurityStateHolder holder = SecurityStateHolder.getInstance();
                // SecurityManager.shouldWarn compares against this host, so later checks for it
                // return false until a check for another host clears it.
                holder.allowedHost = UrlUtils.getHost(this.url);
                if (!this.hideCheckRow && this.checkBox.getVisibility() == View.VISIBLE) {
                    if (this.checkBox.isChecked()) {
                        StatManager.getInstance().statUserAction("BVADS117");
                        EventEmiter.getDefault().emit(new EventMessage("browser.business.market.start_task_by_user_action", MarketConstants.SECURITY_APP_ID));
                    } else {
                        StatManager.getInstance().statUserAction("BVADS118");
                    }
                }
                // The reload runs only with a page, a core mode other than -1, and type-1 security
                // info for the URL; otherwise continuing just closes the dialog.
                if (!(this.webView == null || this.webView.coreMode() == -1 || MttSecurityManager.getInstance().getSecurityInfoOfType1(this.url) == null)) {
                    // Core mode 0 steps the page back without removing history, and any other mode
                    // removes the URL's history item instead; both then reload the URL.
                    if (this.webView.coreMode() == 0) {
                        this.webView.internalBack(false);
                        // The load is posted 100 ms later on a Handler bound to the calling
                        // thread's looper, so it runs after this click handler and the dismiss
                        // have returned.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SecurityWarningDialog.this.webView.loadUrl(SecurityWarningDialog.this.url, (byte) 0);
                            }
                        }, 100);
                    } else {
                        BrowserWindowManager.getInstance().getCurrentPage().removeHistoryItemByUrl(this.url);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SecurityWarningDialog.this.webView.loadUrl(SecurityWarningDialog.this.url, (byte) 0);
                            }
                        }, 100);
                    }
                }
                dismiss();
                return;
            default:
                // Views with other IDs, including the separator and the checkbox, are ignored.
                return;
        }
    }

    public void onScreenChange(Activity activity, int orientation) {
        // The orientation argument is not read; toggling the stored flag assumes each callback is
        // a switch between portrait and landscape.
        refreshLayout(!this.landscape);
    }

    public void show() {
        // The dialog is shown before it registers for screen changes, pairing with the removal in
        // dismiss.
        super.show();
        IRotateScreenManagerService iRotateScreenManagerService = QBContext.getInstance().getService(IRotateScreenManagerService.class);
        if (iRotateScreenManagerService != null) {
            iRotateScreenManagerService.addScreenChangeListener(this);
        }
        // The show action is logged only when the security app's install state is not UNINSTALL.
        if (SecurityUtils.getInstallState() != InstallState.UNINSTALL) {
            StatManager.getInstance().statUserAction("BVADS116");
        }
    }
}
