/*
 * Shows a security tip strip for the current page, marked safe, dangerous or shopping, with a
 * clickable link inside the message, an action button and a close button. The message text, the
 * link span and the button label depend on the page type, the security app's install state and the
 * "key_safety_tip_desc_type" preference. setTipText and updateActionButton recompute them on
 * construction, on reconfigure and on each show. show registers the popup with the search,
 * rotation, skin, multi-window and menu services, and dismiss removes the search, menu, rotation
 * and skin listeners. Pausing, resuming, blocking and delayed reshowing go through the shared
 * SecurityStateHolder singleton and its handler.
 */
package com.tencent.mtt.browser.security;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.menu.facade.IMenuService;
import com.tencent.mtt.browser.menu.facade.MenuListener;
import com.tencent.mtt.browser.multiwindow.facade.IMultiWindowService;
import com.tencent.mtt.browser.multiwindow.facade.MultiWindowListener;
import com.tencent.mtt.browser.security.facade.SecurityConstants.InstallState;
import com.tencent.mtt.browser.setting.manager.SkinManager;
import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.browser.setting.skin.SkinChangeListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.market.facade.MarketConstants;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

/**
 * Popup that keeps its own page type, source, link text and URL, so one instance can be
 * reconfigured and shown again for another page instead of being rebuilt.
 */
class SafetyTipPopup extends BaseTipPopup implements SearchController.SearchListener, MenuListener, MultiWindowListener, SkinChangeListener
{
  IconTextView actionButton;
  private QBImageView closeButton;
  private View anchorView;
  private boolean suppressed;
  /**
   * Set by updateActionButton: 0 when uninstalled and not yet downloaded, 1 when uninstalled but
   * the market reports download state 2, 2 when installed but off, 3 when installed and on;
   * INSTALL_UNKNOWN leaves the previous value.
   */
  int actionState = 0;
  /**
   * Set on each successful show: 1 for safe pages, 2 for either danger type, 4 for shop pages.
   */
  int displayStyle = 1;
  /**
   * Set when the action button is tapped: 5 safe, 6 danger, 10 shop; other page types keep the
   * last value.
   */
  int actionCode = 5;
  /**
   * Set when the in-message link is tapped and appended to the "AWNA" stat key, so a safe page
   * logs "AWNA201".
   */
  int reportCode = 201;
  PageType pageType;
  /**
   * Shared singleton; its handler carries the delayed reshow after rotation and the messages that
   * onMenuAction removes.
   */
  SecurityStateHolder tipManager;
  /**
   * Caller-supplied text that, when non-empty on danger pages, becomes both the start of the
   * message and the clickable link.
   */
  private String linkText;

  /**
   * pageType and linkText are assigned before buildViews because buildViews reads them through
   * refreshTip and setTipText.
   */
  public SafetyTipPopup(Context context, PageType pageType, int source, String linkText, String url)
  {
    super(context, source, url);
    this.pageType = pageType;
    this.tipManager = SecurityStateHolder.getInstance();
    this.linkText = linkText;
    buildViews();
    QBContext.getInstance().getService(IMenuService.class).addMenuListener(this);
  }

  /**
   * Picks a description (tipText) and a link phrase (text), then marks the first occurrence of the
   * link phrase inside the description as clickable. The parameter is reused as the link phrase,
   * so a caller's text is kept only where a branch appends a suffix to it. The span starts where
   * text first occurs in tipText, so the link phrase must be part of the description.
   */
  private void setTipText(String text)
  {
    String tipText = null;
    // A non-zero preference selects the alternate wording, which ignores install state and has no
    // shop case; a shop page then falls to default, tipText stays null and the message keeps its
    // earlier text.
    if (AppPreferences.getInstance().getInt("key_safety_tip_desc_type", 0) != 0)
    {
      switch (this.pageType)
      {
      case SAFE_PAGE:
        tipText = ResourceUtils.getString(AppResources.StringRes.safeTipDesc);
        text = ResourceUtils.getString(AppResources.StringRes.safeTipLink);
        break;
      case DANGER_PAGE_DEFAULT:
      case DANGER_PAGE_PERVASIVE:
        // With caller text, for example "abc", the message becomes "abc" plus the suffix string
        // and indexOf finds the link at 0 to 3.
        if (!TextUtils.isEmpty(text))
        {
          tipText = text + ResourceUtils.getString(AppResources.StringRes.dangerTipSuffix);
          break;
        }
        tipText = ResourceUtils.getString(AppResources.StringRes.dangerTipDesc);
        text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
        break;
      default:
        text = null;
        break;
      }
    }
    else
    {
      // Default wording: descriptions also vary with whether the security app is installed.
      switch (this.pageType)
      {
      case SAFE_PAGE:
        // The safe-page link phrase is the same in every install state; only the description
        // changes.
        switch (SecurityUtils.getInstallState())
        {
        case UNINSTALL:
          tipText = ResourceUtils.getString(AppResources.StringRes.safeTipDescUninstalled);
          break;
        case INSTALL_OFF:
        case INSTALL_ON:
        case INSTALL_UNKNOWN:
          tipText = ResourceUtils.getString(AppResources.StringRes.safeTipDescInstalled);
          break;
        default:
          break;
        }
        text = ResourceUtils.getString(AppResources.StringRes.safeTipLink);
        break;
      case DANGER_PAGE_DEFAULT:
      {
        InstallState installState = SecurityUtils.getInstallState();
        // Only INSTALL_OFF and INSTALL_ON take the "installed" strings here; UNINSTALL and
        // INSTALL_UNKNOWN use the plain danger strings below.
        if ((installState != InstallState.UNINSTALL) && (installState != InstallState.INSTALL_UNKNOWN))
        {
          if (!TextUtils.isEmpty(text))
          {
            tipText = text + ResourceUtils.getString(AppResources.StringRes.dangerTipSuffixInstalled);
            break;
          }
          tipText = ResourceUtils.getString(AppResources.StringRes.dangerTipDescInstalled);
          text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
          break;
        }
        if (!TextUtils.isEmpty(text))
        {
          tipText = text + ResourceUtils.getString(AppResources.StringRes.dangerTipSuffix);
          break;
        }
        tipText = ResourceUtils.getString(AppResources.StringRes.dangerTipDesc);
        text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
        break;
      }
      case DANGER_PAGE_PERVASIVE:
      {
        InstallState installState = SecurityUtils.getInstallState();
        // Pervasive danger has three wordings: uninstalled, unknown (which borrows the installed
        // danger strings) and installed.
        if (installState == InstallState.UNINSTALL)
        {
          if (!TextUtils.isEmpty(text))
          {
            tipText = text + ResourceUtils.getString(AppResources.StringRes.pervasiveTipSuffixUninstalled);
            break;
          }
          tipText = ResourceUtils.getString(AppResources.StringRes.pervasiveTipDescUninstalled);
          text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
          break;
        }
        if (installState == InstallState.INSTALL_UNKNOWN)
        {
          if (!TextUtils.isEmpty(text))
          {
            tipText = text + ResourceUtils.getString(AppResources.StringRes.dangerTipSuffixInstalled);
            break;
          }
          tipText = ResourceUtils.getString(AppResources.StringRes.dangerTipDescInstalled);
          text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
          break;
        }
        if (!TextUtils.isEmpty(text))
        {
          tipText = text + ResourceUtils.getString(AppResources.StringRes.pervasiveTipSuffix);
          break;
        }
        tipText = ResourceUtils.getString(AppResources.StringRes.pervasiveTipDesc);
        text = ResourceUtils.getString(AppResources.StringRes.dangerTipLink);
        break;
      }
      // Shop pages get a plain description with no link, so the else branch below sets it without
      // a span.
      case SHOP_PAGE:
        tipText = ResourceUtils.getString(AppResources.StringRes.shopTipDesc);
        text = null;
        break;
      default:
        text = null;
        break;
      }
    }
    // An empty description leaves the message view unchanged rather than clearing it.
    if (!TextUtils.isEmpty(tipText))
    {
      if (!TextUtils.isEmpty(text))
      {
        SpannableStringBuilder builder = new SpannableStringBuilder(tipText);
        int start = tipText.indexOf(text);
        int end = text.length() + start;
        // The span's click reads pageType at tap time, so a reconfigure after the text was set
        // changes the reported code.
        builder.setSpan(new ClickableSpan()
        {
          @Override
          public void onClick(View view)
          {
            // Maps page type to the report code; an unlisted type keeps the previous reportCode.
            switch (SafetyTipPopup.this.pageType)
            {
            case SAFE_PAGE:
              SafetyTipPopup.this.reportCode = 201;
              break;
            case DANGER_PAGE_DEFAULT:
            case DANGER_PAGE_PERVASIVE:
              SafetyTipPopup.this.reportCode = 202;
              break;
            case SHOP_PAGE:
              SafetyTipPopup.this.reportCode = 204;
              break;
            default:
              break;
            }
            StatManager.getInstance().statAction("AWNA" + SafetyTipPopup.this.reportCode);
            // Hands the current source and URL to SecurityUtils, then closes the popup.
            SecurityUtils.handleAction(SafetyTipPopup.this.source, SafetyTipPopup.this.url);
            SafetyTipPopup.this.dismiss();
          }

          @Override
          public void updateDrawState(TextPaint paint)
          {
            // Safe and shop pages use one toolbar colour and danger pages the other; the underline
            // is turned off so only colour marks the link.
            int safe;
            if ((SafetyTipPopup.this.pageType != SafetyTipPopup.PageType.SAFE_PAGE) && (SafetyTipPopup.this.pageType != SafetyTipPopup.PageType.SHOP_PAGE))
              safe = 0;
            else
              safe = 1;
            paint.bgColor = ResourceUtils.getColor(AppResources.ColorRes.linkBackground);
            paint.linkColor = safe != 0 ? ResourceUtils.getColor(ToolbarResIds.toolbarIcon08) : ResourceUtils.getColor(ToolbarResIds.toolbarIcon07);
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
          }
        }
        , start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.messageView.setText(builder);
        try
        {
          // LinkMovementMethod is what delivers taps to the ClickableSpan; a VerifyError here is
          // swallowed, leaving the text shown without working link taps.
          this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch (VerifyError error)
        {
        }
      }
      else
      {
        this.messageView.setText(tipText);
      }
    }
  }

  /**
   * Clears the old tip before writing the new text from the stored link text.
   */
  private void refreshTip()
  {
    clearTip();
    setTipText(this.linkText);
  }

  /**
   * The button's label and state are filled by updateActionButton at the end, so the fields it
   * reads must already be set.
   */
  private void createActionButton()
  {
    this.actionButton = new IconTextView(this.context, 7);
    int width = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.actionButtonWidth);
    int height = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.actionButtonHeight);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
    // Centers the button within the row height.
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.actionButtonMarginRight);
    this.actionButton.setLayoutParams(layoutParams);
    this.actionButton.setFocusable(true);
    this.actionButton.setClickable(true);
    this.actionButton.setOnClickListener(new ActionClickListener());
    updateActionButton();
  }

  /**
   * Shows or hides the action button and chooses its label and actionState from page type and
   * install state. Safe, pervasive and shop pages share one mapping. The default danger page uses
   * the danger download label for both uninstalled download states.
   */
  private void updateActionButton()
  {
    // Under the alternate descriptions the button is removed from the layout (GONE), and
    // actionState is left as it was.
    if (AppPreferences.getInstance().getInt("key_safety_tip_desc_type", 0) != 0)
    {
      this.actionButton.setVisibility(View.GONE);
      return;
    }
    this.actionButton.setVisibility(View.VISIBLE);
    InstallState installState = SecurityUtils.getInstallState();
    switch (this.pageType)
    {
    case SAFE_PAGE:
    case DANGER_PAGE_PERVASIVE:
    case SHOP_PAGE:
      switch (installState)
      {
      case UNINSTALL:
        // Download state 2 from the market service switches the label to the market-ready text and
        // actionState to 1.
        if (QBContext.getInstance().getService(IMarketService.class).getDownloadState(MarketConstants.SECURITY_APP_ID) == 2)
        {
          this.actionState = 1;
          this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextMarketReady));
          break;
        }
        this.actionState = 0;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextDownload));
        break;
      case INSTALL_OFF:
        this.actionState = 2;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      case INSTALL_ON:
        this.actionState = 3;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      case INSTALL_UNKNOWN:
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      default:
        break;
      }
      break;
    case DANGER_PAGE_DEFAULT:
      switch (installState)
      {
      case UNINSTALL:
        // Only actionState differs here; the label is the same whatever the download state.
        if (QBContext.getInstance().getService(IMarketService.class).getDownloadState(MarketConstants.SECURITY_APP_ID) == 2)
          this.actionState = 1;
        else
          this.actionState = 0;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextDangerDownload));
        break;
      case INSTALL_OFF:
        this.actionState = 2;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      case INSTALL_ON:
        this.actionState = 3;
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      case INSTALL_UNKNOWN:
        this.actionButton.setText(ResourceUtils.getString(AppResources.StringRes.actionTextOpen));
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
  }

  /**
   * Builds the close icon with the same vertical centering as the action button and a night-mode
   * mask.
   */
  private void createCloseButton()
  {
    this.closeButton = new QBImageView(this.context);
    int size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.closeButtonSize);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
    layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.closeButtonMarginRight);
    // Centered vertically, matching the action button.
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    this.closeButton.setLayoutParams(layoutParams);
    int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.closeIconSize);
    this.closeButton.setImageSize(iconSize, iconSize);
    this.closeButton.setImageNormalPressIds(SettingResIds.settingIcon48, QBViewResourceManager.DEFAULT_TINT, SettingResIds.settingIcon48, QBViewResourceManager.DEFAULT_TINT);
    this.closeButton.setUseMaskForNightMode(true);
    this.closeButton.setFocusable(true);
    this.closeButton.setClickable(true);
    this.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SafetyTipPopup.this.dismiss();
        // Closing from a danger page with a non-empty URL records its host in the shared holder;
        // safe and shop pages record nothing.
        if ((!TextUtils.isEmpty(SafetyTipPopup.this.url)) && ((SafetyTipPopup.this.pageType == SafetyTipPopup.PageType.DANGER_PAGE_DEFAULT) || (SafetyTipPopup.this.pageType == SafetyTipPopup.PageType.DANGER_PAGE_PERVASIVE)))
          SafetyTipPopup.this.tipManager.recordHost(UrlUtils.getHost(SafetyTipPopup.this.url));
      }
    });
  }

  /**
   * Hiding the search UI pauses popups for the whole holder, not just this one.
   */
  @Override
  public void onSearchHidden()
  {
    SecurityStateHolder.getInstance().pausePopups();
  }

  /**
   * Action 1 suppresses further tips; actions 2, 3 and 5 drop pending what=5 messages from the
   * shared handler before closing, so a queued message cannot act on the popup after it is gone.
   */
  @Override
  public void onMenuAction(int action)
  {
    switch (action)
    {
    case 1:
      suppressTip();
      break;
    case 2:
    case 3:
    case 5:
      this.tipManager.handler.removeMessages(5);
      dismiss();
      break;
    default:
      break;
    }
  }

  /**
   * Replaces every page-specific field and recomputes text and button in place; it does not show
   * or reposition the popup.
   */
  public void reconfigure(PageType pageType, int source, String linkText, String url)
  {
    this.pageType = pageType;
    this.source = source;
    this.linkText = linkText;
    this.url = url;
    setTipText(this.linkText);
    updateActionButton();
  }

  /**
   * Shows only when there is no current page or it is not the home page, and the holder does not
   * block this popup. Content is refreshed before super.show so the first frame is current. It
   * returns true only after the stats and listener registrations below have run.
   */
  @Override
  public boolean show(View anchor)
  {
    boolean shown = false;
    BrowserPage currentPage = BrowserWindowManager.currentWebView();
    if (((currentPage == null) || (!currentPage.isHomePage())) && (!SecurityStateHolder.getInstance().isBlocked(this)))
    {
      updateContent();
      if (super.show(anchor))
      {
        setFocusable(true);
        try
        {
          // If update() throws, show returns false before any listener is registered, even though
          // super.show succeeded.
          update();
        }
        catch (Exception exception)
        {
          return shown;
        }
        switch (this.pageType)
        {
        case SAFE_PAGE:
          this.displayStyle = 1;
          break;
        case DANGER_PAGE_DEFAULT:
        case DANGER_PAGE_PERVASIVE:
          this.displayStyle = 2;
          break;
        case SHOP_PAGE:
          this.displayStyle = 4;
          break;
        default:
          break;
        }
        InstallState installState = SecurityUtils.getInstallState();
        int descType = AppPreferences.getInstance().getInt("key_safety_tip_desc_type", 0);
        // The stat key is chosen by source, then by preference, then by install state; for example
        // source 2, preference 0 and UNINSTALL logs "BVADS103". Sources other than 1 to 4 log
        // nothing.
        switch (this.source)
        {
        case 1:
          if (descType != 0)
          {
            StatManager.getInstance().statAction("BVADS110");
            break;
          }
          if (installState == InstallState.UNINSTALL)
          {
            StatManager.getInstance().statAction("BVADS108");
            break;
          }
          StatManager.getInstance().statAction("BVADS106");
          break;
        case 2:
        case 3:
          if (descType != 0)
          {
            StatManager.getInstance().statAction("BVADS105");
            break;
          }
          if (installState == InstallState.UNINSTALL)
          {
            StatManager.getInstance().statAction("BVADS103");
            break;
          }
          StatManager.getInstance().statAction("BVADS101");
          break;
        case 4:
          if (descType != 0)
          {
            StatManager.getInstance().statAction("BVADS115");
            break;
          }
          if (installState == InstallState.UNINSTALL)
          {
            StatManager.getInstance().statAction("BVADS113");
            break;
          }
          StatManager.getInstance().statAction("BVADS111");
          break;
        default:
          break;
        }
        // Kept for closeAndReshow, which shows against the same anchor.
        this.anchorView = anchor;
        SearchController.getInstance().addListener(this);
        IRotateScreenManagerService rotateService = QBContext.getInstance().getService(IRotateScreenManagerService.class);
        if (rotateService != null)
          rotateService.addScreenChangeListener(this);
        SkinManager.getInstance().addSkinChangeListener(this);
        QBContext.getInstance().getService(IMultiWindowService.class).addListener(this);
        QBContext.getInstance().getService(IMenuService.class).addMenuListener(this);
        shown = true;
      }
    }
    return shown;
  }

  /**
   * Resumes shared popups unless suppressTip has been called; suppression is not cleared anywhere
   * in this class.
   */
  @Override
  public void onResumed()
  {
    if (!this.suppressed)
      SecurityStateHolder.getInstance().resumePopups();
  }

  @Override
  public void onPaused()
  {
    SecurityStateHolder.getInstance().pausePopups();
  }

  /**
   * Stopping resumes popups without checking suppressed, unlike onResumed.
   */
  @Override
  public void onStopped()
  {
    SecurityStateHolder.getInstance().resumePopups();
  }

  /**
   * The popup closes first, then listeners are removed.
   */
  @Override
  public void dismiss()
  {
    super.dismiss();
    SearchController.getInstance().removeListener(this);
    QBContext.getInstance().getService(IMenuService.class).removeMenuListener(this);
    IRotateScreenManagerService rotateService = QBContext.getInstance().getService(IRotateScreenManagerService.class);
    if (rotateService != null)
      rotateService.removeScreenChangeListener(this);
    SkinManager.getInstance().removeSkinChangeListener(this);
  }

  /**
   * Children are added in order: message, action button, close button; refreshTip runs first so
   * the message view has text when added.
   */
  @Override
  protected void buildViews()
  {
    refreshTip();
    this.rootLayout.addView(this.messageView);
    createActionButton();
    this.rootLayout.addView(this.actionButton);
    createCloseButton();
    this.rootLayout.addView(this.closeButton);
  }

  /**
   * Same recomputation as reconfigure but with the current fields; show calls it before each
   * display.
   */
  public void updateContent()
  {
    setTipText(this.linkText);
    updateActionButton();
  }

  /**
   * Relies on anchorView set by an earlier successful show; before that the anchor passed is null.
   */
  public void closeAndReshow()
  {
    dismiss();
    show(this.anchorView);
  }

  public PageType getPageType()
  {
    return this.pageType;
  }

  /**
   * Pauses shared popups and marks this one so onResumed will not resume them.
   */
  public void suppressTip()
  {
    SecurityStateHolder.getInstance().pausePopups();
    this.suppressed = true;
  }

  /**
   * Only a visible popup is closed and queued as what=6 with itself as obj, 500 ms later on the
   * shared handler.
   */
  @Override
  public void onScreenChange(Activity activity, int orientation)
  {
    if (isShowing())
    {
      dismiss();
      // Shown again from the handler once the rotation has settled
      Message message = Message.obtain();
      message.what = 6;
      message.obj = this;
      this.tipManager.handler.sendMessageDelayed(message, 500L);
    }
  }

  /**
   * Reapplies skin resources; the link span's colours are read in updateDrawState at draw time.
   */
  @Override
  public void onSkinChanged(SkinChangeEvent event)
  {
    refreshSkin();
  }

  /**
   * Handles the action button: records actionCode and a stat, runs the install-dependent action on
   * a background thread, and closes the popup at once without waiting for that task.
   */
  class ActionClickListener
    implements View.OnClickListener
  {
    @Override
    public void onClick(View view)
    {
      switch (SafetyTipPopup.this.pageType)
      {
      case SAFE_PAGE:
        SafetyTipPopup.this.actionCode = 5;
        break;
      case DANGER_PAGE_DEFAULT:
      case DANGER_PAGE_PERVASIVE:
        SafetyTipPopup.this.actionCode = 6;
        break;
      case SHOP_PAGE:
        SafetyTipPopup.this.actionCode = 10;
        break;
      default:
        break;
      }
      InstallState installState = SecurityUtils.getInstallState();
      // Source 1 to 4 map to stat pairs split only by UNINSTALL; for example source 4 and
      // INSTALL_ON logs "BVADS112".
      switch (SafetyTipPopup.this.source)
      {
      case 1:
        if (installState == InstallState.UNINSTALL)
        {
          StatManager.getInstance().statAction("BVADS109");
          break;
        }
        StatManager.getInstance().statAction("BVADS107");
        break;
      case 2:
      case 3:
        if (installState == InstallState.UNINSTALL)
        {
          StatManager.getInstance().statAction("BVADS104");
          break;
        }
        StatManager.getInstance().statAction("BVADS102");
        break;
      case 4:
        if (installState == InstallState.UNINSTALL)
        {
          StatManager.getInstance().statAction("BVADS114");
          break;
        }
        StatManager.getInstance().statAction("BVADS112");
        break;
      default:
        break;
      }
      BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable()
      {
        @Override
        public void doRun()
        {
          // Install state is read again when the task runs, so the branch follows the state at
          // that moment rather than the one used for the stat key.
          InstallState currentState = SecurityUtils.getInstallState();
          switch (currentState)
          {
          case UNINSTALL:
            // An uninstalled default danger page goes through handleAction with source and URL;
            // the other page types emit a market event to start the security app task.
            if (SafetyTipPopup.this.pageType == SafetyTipPopup.PageType.DANGER_PAGE_DEFAULT)
            {
              SecurityUtils.handleAction(SafetyTipPopup.this.source, SafetyTipPopup.this.url);
              break;
            }
            EventEmiter.getDefault().emit(new EventMessage("browser.business.market.start_task_by_user_action", MarketConstants.SECURITY_APP_ID));
            break;
          case INSTALL_OFF:
            // Installed but off: the action turns protection on instead of opening the app.
            SecurityUtils.setProtectionEnabled(ContextHolder.getAppContext(), true);
            break;
          case INSTALL_ON:
            SecurityUtils.startSecurityApp(ContextHolder.getAppContext(), 8716289);
            break;
          case INSTALL_UNKNOWN:
            if (AppConfig.isLaunchRestricted())
            {
              SecurityUtils.startSecurityApp(ContextHolder.getAppContext(), 8716289);
              break;
            }
            SecurityUtils.startSecurityApp(ContextHolder.getAppContext(), 8716289);
            break;
          default:
            break;
          }
        }
      });
      SafetyTipPopup.this.dismiss();
    }
  }

  /**
   * Page kinds that select wording, link colour, report codes and display style throughout the
   * popup.
   */
  public enum PageType
  {
    SAFE_PAGE,
    SHOP_PAGE,
    DANGER_PAGE_DEFAULT,
    DANGER_PAGE_PERVASIVE
  }
}
