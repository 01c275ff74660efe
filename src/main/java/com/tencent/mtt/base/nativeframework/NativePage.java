/*
 * Base view for browser pages drawn natively rather than by a web view, giving default answers for
 * most BrowserPage calls plus shared handling of display style, padding, skin and snapshots. The
 * constructor takes the web view client from its host window, registers with its own address bar
 * data source and maps the display mode to an address bar style; active() and
 * onConfigurationChanged repeat that mapping after a rotation. Each active() call also pushes the
 * page URL and title to the web view client, applies any skin change flagged earlier by
 * onSkinChanged and resets padding, while deactive() only clears the active flag. Snapshots draw
 * the view into a Picture or a Bitmap, optionally shifted down by its Y translation with the
 * visible address bar drawn on top; the Bitmap path wraps the drawing in beginSnapshot and
 * endSnapshot.
 */
package com.tencent.mtt.base.nativeframework;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bra.addressbar.AddressBarDataSource;
import com.tencent.mtt.browser.bra.addressbar.AddressBarView;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.bra.toolbar.Toolbar;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWebViewClient;
import com.tencent.mtt.browser.window.WindowTypes;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBViewPager;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.smtt.export.external.interfaces.IX5ScrollListener;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;
import com.tencent.mtt.browser.setting.skin.SkinChangeListener;
import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.setting.manager.SettingConfig;

import java.util.Map;

public abstract class NativePage extends QBFrameLayout implements View.OnClickListener, AddressBarDataSource.Listener, BrowserPage, IX5ScrollListener
{
  /**
   * Set by onSkinChanged and cleared by refreshSkin once switchSkin has run, so a skin switch
   * reported while the page is in the background is applied on the next active().
   */
  public boolean skinDirty = false;

  protected boolean active = false;

  private boolean initialized = false;
  protected BrowserWebViewClient webViewClient;
  /**
   * Chooses the address bar style in applyDisplayMode; only 0, 1 and 2 are mapped, and any other
   * value leaves the style as it was.
   */
  protected int displayMode = 0;

  /**
   * Orientation seen at the last check; active() and onConfigurationChanged compare against it to
   * decide whether the display mode must be applied again.
   */
  private int lastOrientation;

  /**
   * Window that owns this page; closePage removes the page through it, and getPaddingBottom asks
   * the toolbar for a value only while it is set.
   */
  private TempLayerWindow host = null;
  /**
   * One data source per page; the constructor attaches this page to it as its listener before any
   * display style is set.
   */
  protected AddressBarDataSource addressBarDataSource = new AddressBarDataSource();

  /** Settings a page gives its window. */
  public static class PageConfig
  {
    public boolean enabled = true;
  }

  public final PageConfig pageConfig = new PageConfig();
  /** Toolbar icon ids the page asks for, by toolbar slot. */
  protected final SparseIntArray toolbarIcons = new SparseIntArray();

  /**
   * Calling again with the same slot replaces the icon id stored earlier.
   */
  public void setToolbarIcon(int slot, int iconId)
  {
    toolbarIcons.put(slot, iconId);
  }

  /** Takes this page off its window. */
  public void closePage()
  {
    if (host != null) {
      host.removePage(this);
    }
  }

  /**
   * Filled lazily by getInstanceId and kept for the life of the page.
   */
  private String instanceId = null;
  /**
   * Only stored and handed back; restoreState in this class does not read it.
   */
  private Bundle savedState;

  public boolean isFloating()
  {
    return false;
  }

  /**
   * Public entry point that always starts with display mode 0.
   */
  public NativePage(Context context, FrameLayout.LayoutParams params, TempLayerWindow host)
  {
    this(context, params, host, 0);
  }

  /**
   * The order matters: host must be non-null because its web view client is read first, the
   * address bar source is attached before applyDisplayMode sets its style, and the orientation is
   * recorded so active() can detect a later rotation. For mode 2, applyDisplayMode calls the
   * overridable isPad() and isTitleHidden() here, before any subclass constructor body has run.
   */
  protected NativePage(Context context, FrameLayout.LayoutParams params, TempLayerWindow host, int displayMode)
  {
    super(context);

    this.webViewClient = host.getWebViewClient();

    // Writes the gravity into the caller's own params object, so that object is changed as well.
    params.gravity = Gravity.TOP;
    setLayoutParams(params);

    getAddressBarDataSource().attach(this);

    this.displayMode = displayMode;

    this.host = host;
    this.lastOrientation = getResources().getConfiguration().orientation;

    applyDisplayMode(this.displayMode);
  }

  /**
   * When isBottomBarHidden() is true, all four paddings drop to zero, including any top padding
   * set by onTitleHeightChanged.
   */
  private void updatePadding()
  {
    if (!isBottomBarHidden())
      getPaddingBottom();
    else
      setPadding(0, 0, 0, 0);
  }

  /**
   * Maps mode 0 to style 4, mode 1 to style 3, and mode 2 to style 1 only on a pad with the title
   * shown, else style 4; for example mode 2 on a phone gives style 4.
   */
  private void applyDisplayMode(int displayMode)
  {
    this.displayMode = displayMode;
    switch (this.displayMode)
    {
    case 0:
      getAddressBarDataSource().setDisplayStyle(4);
      break;
    case 1:
      getAddressBarDataSource().setDisplayStyle(3);
      break;
    case 2:
      if (isPad() && !isTitleHidden())
      {
        getAddressBarDataSource().setDisplayStyle(1);
      }
      else {
        getAddressBarDataSource().setDisplayStyle(4);
      }
      break;
    default:
    }
  }

  public boolean isPad()
  {
    return AppConfig.isPad();
  }

  /**
   * Passes the over-scroll to the web view client and returns true only when that client is a
   * QBViewPager; with no client or any other kind it returns false.
   */
  private boolean dispatchOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    if (this.webViewClient == null)
      return false;

    ViewGroup clientView = (ViewGroup)this.webViewClient;
    if (clientView instanceof QBViewPager)
    {
      QBViewPager viewPager = (QBViewPager)clientView;
      viewPager.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
      return true;
    }

    return false;
  }

  public WindowTypes.AnimationType getAnimationType()
  {
    return WindowTypes.AnimationType.NONE;
  }

  @Override
  public String getPageTitle()
  {
    return null;
  }

  @Override
  public String getUrl()
  {
    return null;
  }

  @Override
  public void stopLoading()
  {
  }

  @Override
  public void reload()
  {
  }

  @Override
  public void setWebViewClient(BrowserWebViewClient webViewClient)
  {
    this.webViewClient = webViewClient;
  }

  public int getBackgroundColor()
  {
    // opaque light gray (0xFFCCCCCC)
    return Color.LTGRAY;
  }

  public Drawable getBackgroundDrawable()
  {
    return null;
  }

  public boolean hasOverlay()
  {
    return false;
  }

  @Override
  public void onImageLoadConfigChanged()
  {
  }

  /**
   * Changes only the top padding, and only when it differs from the new height: a hidden title
   * forces it to 0, otherwise it becomes the height, e.g. 0 becomes 48 for a 48 px title. The
   * bottom value passed back comes from the overridden getPaddingBottom, so it may be the
   * toolbar's value rather than the stored one.
   */
  @Override
  public void onTitleHeightChanged(int height)
  {
    if (getPaddingTop() != height)
      if (isTitleHidden())
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
      else
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
  }

  @Override
  public boolean isActive()
  {
    return this.active;
  }

  @Override
  public boolean isHomePage()
  {
    return false;
  }

  @Override
  public void loadUrl(String url)
  {
  }

  @Override
  public void preActive()
  {
  }

  @Override
  public void preDeactive()
  {
  }

  @Override
  public View getPageView()
  {
    return this;
  }

  /**
   * Runs the orientation check, the URL and title update, the skin refresh and the padding reset,
   * in that order, each time the page becomes active.
   */
  @Override
  @CallSuper
  public void active()
  {
    this.active = true;
    // Re-applies the display mode only if the device rotated since the last recorded orientation,
    // then records the new one so the next call skips this step.
    if (this.lastOrientation != getResources().getConfiguration().orientation) {
      applyDisplayMode(this.displayMode);
      this.lastOrientation = getResources().getConfiguration().orientation;
    }

    if (this.webViewClient != null)
    {
      String url = getUrl();
      this.webViewClient.getBussinessProxy().updateUrl(url);

      String title = getPageTitle();
      this.webViewClient.onReceivedTitle(this, title);
    }
    if (this.webViewClient != null)
    {
      if (this.webViewClient != null) {
        String url = getUrl();
        this.webViewClient.getBussinessProxy().updateUrl(url);
      }
      if (this.webViewClient != null) {
        String title = getPageTitle();
        this.webViewClient.onReceivedTitle(this, title);
      }
    }

    // Calls switchSkin only when a skin change was flagged while the page was not current.
    refreshSkin();

    updatePadding();
  }

  public void setSavedState(Bundle savedState)
  {
    this.savedState = savedState;
  }

  @Override
  public void restoreState(String url, Bundle state)
  {
  }

  @Override
  public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    return dispatchOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
  }

  /**
   * Starts the snapshot state that must be closed with endSnapshot; snapshotVisibleUsingBitmap
   * does this in its finally block.
   */
  public void prepareForSnapshot()
  {
    beginSnapshot();
    setDrawingCacheEnabled(false);
    setChildrenDrawingCacheEnabled(false);
  }

  /**
   * Ignores snapshotMode and draws at scale 1. When bit 0x2 of wholeContent is set, the recording
   * grows by the Y translation and the page is drawn that far down, e.g. a 1080x1700 view with
   * translationY 120 records 1080x1820 with the page starting at y 120.
   */
  @Override
  public Picture snapshotVisible(int tw, int th, SnapshotMode snapshotMode, int wholeContent)
  {
    boolean nativePageIncluded = (wholeContent & 0x2) != 0;

    int nativePageY = (int)getTranslationY();
    int adjustY = nativePageIncluded ? nativePageY : 0;

    Picture picture = new Picture();
    int width = getWidth();
    int height = getHeight();
    // prefer the view's own size once it has been laid out
    if ((width != 0) && (height != 0))
    {
      th = height;
      tw = width;
    }
    // If either view dimension is still 0, the tw and th passed in decide the recording size.
    Canvas canvas = picture.beginRecording(tw, th + adjustY);
    canvas.save();
    canvas.translate(0.0F, adjustY);
    draw(canvas);
    // Restoring before the address bar is drawn puts the bar at the unshifted origin, in the band
    // left free by the offset.
    canvas.restore();

    if (nativePageIncluded)
    {
      AddressBarView addressBar = SearchController.getInstance().getAddressBarView();
      if ((addressBar != null) && (addressBar.getVisibility() == View.VISIBLE))
      {
        addressBar.draw(canvas);
      }
    }
    picture.endRecording();
    return picture;
  }

  @Override
  public Picture snapshotWholePage(int tw, int th, SnapshotMode snapshotMode, int wholeContent)
  {
    // Native pages have no content beyond their view, so the whole page is the visible snapshot.
    return snapshotVisible(tw, th, snapshotMode, wholeContent);
  }

  @Override
  public Bitmap snapshotVisibleUsingBitmap(int tw, int th, SnapshotMode snapshotMode, int wholeContent)
  {
    // A zero size falls back to the view's own size. RGB_565 stores no alpha. Out of memory, an
    // unusable size or a drawing failure yields null instead of throwing.
    Bitmap snapshot = null;
    try
    {
      // A view not yet laid out with tw of 0 gives a width of 0, which createBitmap rejects; the
      // catch below then turns that into null.
      int w = tw == 0 ? getWidth() : tw;
      int h = th == 0 ? getHeight() : th;
      snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
      snapshotVisibleUsingBitmap(snapshot, snapshotMode, wholeContent);
    }
    catch (OutOfMemoryError | RuntimeException e)
    {
      snapshot = null;
    }
    return snapshot;
  }

  /**
   * Leaves the bitmap untouched when it is null. The scale comes from the mode: RESPECT_WIDTH and
   * RESPECT_HEIGHT scale both axes by one ratio, e.g. a 540 px wide target for a 1080 px view
   * gives 0.5, RESPECT_BOTH scales each axis on its own, and a null mode keeps 1.
   */
  @Override
  public void snapshotVisibleUsingBitmap(Bitmap targetBitmap, SnapshotMode mode, int options)
  {
    if (targetBitmap == null) {
      return;
    }
    float sx = 1.0F;
    float sy = 1.0F;
    boolean nativePageIncluded = (options & 0x2) != 0;

    int nativePageY = (int)getTranslationY();
    int adjustY = nativePageIncluded ? nativePageY : 0;

    int vWidth = getWidth();
    int vHeight = getHeight();
    int tWidth = targetBitmap.getWidth();
    int tHeight = targetBitmap.getHeight();

    if (mode != null)
      switch (mode)
      {
      case RESPECT_WIDTH:
        sx = sy = (float)tWidth / vWidth;
        break;
      case RESPECT_HEIGHT:
        sx = sy = (float)tHeight / vHeight;
        break;
      case RESPECT_BOTH:
        sx = (float)tWidth / vWidth;
        sy = (float)tHeight / vHeight;
      }

    // Any failure while drawing is passed on to the caller once the snapshot state has been ended.
    try
    {
      prepareForSnapshot();
      Canvas canvas = new Canvas(targetBitmap);
      // Scaling before translating also scales the offset, so with sy 0.5 a translation of 120
      // shifts the page 60 px in the bitmap.
      canvas.scale(sx, sy);
      canvas.translate(0.0F, adjustY);
      draw(canvas);

      if (nativePageIncluded)
      {
        AddressBarView addressBar = SearchController.getInstance().getAddressBarView();
        if ((addressBar != null) && (addressBar.getVisibility() == View.VISIBLE))
        {
          addressBar.draw(canvas);
        }
      }
    }
    finally {
      // Pairs with the beginSnapshot done by prepareForSnapshot, and runs even if drawing throws.
      endSnapshot();
    }
  }

  @Override
  public Bitmap snapshotWholePageUsingBitmap(int tw, int th, SnapshotMode snapshotMode, int wholeContent)
  {
    // Same as the visible snapshot, for the same reason as snapshotWholePage.
    return snapshotVisibleUsingBitmap(tw, th, snapshotMode, wholeContent);
  }

  @Override
  public void onTrimMemory(int level)
  {
  }

  @Override
  public void pruneMemory()
  {
  }

  @Override
  public int getWebviewScrollY()
  {
    return 0;
  }

  /**
   * Only clears the active flag; lastOrientation and the skin flag are left for the next active()
   * to act on.
   */
  @Override
  @CallSuper
  public void deactive()
  {
    this.active = false;
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onStop()
  {
  }

  @Override
  public boolean isSelectMode()
  {
    return false;
  }

  @Override
  public void removeSelectionView()
  {
  }

  public boolean canReuse()
  {
    return false;
  }

  public void onPageMessage(String messageType, Map<String, String> paramsMap)
  {
  }

  /**
   * The id is the current time in milliseconds taken at the first call, and every later call
   * returns that same string.
   */
  public String getInstanceId()
  {
    if (this.instanceId == null) {
      this.instanceId = String.valueOf(System.currentTimeMillis());
    }
    return this.instanceId;
  }

  public boolean isRestorable()
  {
    return false;
  }

  @Override
  public WindowTypes.InstType getInstType()
  {
    return WindowTypes.InstType.DEFAULT_MULTI;
  }

  public boolean isSwipeEnabled()
  {
    return true;
  }

  public boolean isCacheAllowed()
  {
    return true;
  }

  @Override
  public void onWebColorChanged()
  {
  }

  @Override
  public boolean canHandleUrl(String url)
  {
    return false;
  }

  @Override
  public boolean pageUp(boolean smooth)
  {
    return false;
  }

  @Override
  public boolean pageDown(boolean smooth)
  {
    return false;
  }

  @Override
  public void forward()
  {
  }

  @Override
  public void back(boolean backToInterceptor)
  {
  }

  @Override
  public boolean canGoBack()
  {
    return false;
  }

  @Override
  public boolean canGoForward()
  {
    return false;
  }

  @Override
  public void playAudio()
  {
  }

  @Override
  public void pauseAudio()
  {
  }

  @Override
  public String getRestoreUrl()
  {
    return null;
  }

  /**
   * True only for PageType.NATIVE.
   */
  @Override
  public boolean isPage(BrowserPage.PageType pageType)
  {
    return pageType == BrowserPage.PageType.NATIVE;
  }

  @Override
  public void clearBackForwardListFromCur()
  {
  }

  @Override
  public boolean can(int canCode)
  {
    return false;
  }

  @Override
  public boolean isSwitchSkinByMyself()
  {
    return false;
  }

  @Override
  public void setSkinChangeListener(SkinChangeListener listener)
  {
  }

  public boolean isOverlayMode()
  {
    return false;
  }

  public boolean isSkinAware()
  {
    return false;
  }

  /**
   * Applies the display mode again only on a real orientation change, and always records the new
   * orientation so a later active() does not repeat the work for the same rotation.
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    if (newConfig.orientation != this.lastOrientation) {
      applyDisplayMode(this.displayMode);
    }
    this.lastOrientation = newConfig.orientation;
  }

  /**
   * Only marks the skin as stale; the switch itself happens in refreshSkin, normally on the next
   * active().
   */
  @Override
  public void onSkinChanged()
  {
    this.skinDirty = true;
  }

  public boolean isLoadOnActive()
  {
    return false;
  }

  public void onPreload()
  {
  }

  public boolean isTitleVisible() {
    return true;
  }

  public boolean isBottomBarHidden()
  {
    return false;
  }

  public boolean isTitleHidden() {
    return false;
  }

  @Override
  public ShareBundle getShareBundle()
  {
    return null;
  }

  /**
   * The skin background is set only when the setting is on and the page opts in through
   * isSkinAware(), which is false here; when either is false the current background is left as it
   * is.
   */
  @Override
  public void refreshSkin() {
    if (this.skinDirty) {
      switchSkin();
      this.skinDirty = false;
    }
    if ((SettingConfig.getInstance().useSkinBackground) && (isSkinAware()))
      setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.page_background));
  }

  @Override
  public AddressBarDataSource getAddressBarDataSource()
  {
    return this.addressBarDataSource;
  }

  /**
   * While the bottom bar is shown and a host is set, the toolbar's padding for this page replaces
   * the view's own bottom padding; with no toolbar, or with the bar hidden, the stored padding is
   * returned. onTitleHeightChanged reads this value when it rewrites the padding.
   */
  @Override
  public int getPaddingBottom()
  {
    if ((!isBottomBarHidden()) && (getHost() != null))
    {
      Toolbar footBar = SearchController.getInstance().getToolbar();
      if (footBar != null) {
        return footBar.getBottomPadding(this, isBottomBarHidden());
      }
    }
    return super.getPaddingBottom();
  }

  @Override
  public void addWrapperView(ViewGroup root, FrameLayout.LayoutParams layoutparams) {
  }

  @Override
  public ViewGroup getWrapperView() {
    return null;
  }

  public String getSceneName() {
    return "scene_default";
  }

  @Override
  public String getContentUrl()
  {
    return null;
  }

  @Override
  public void onClick(View view)
  {
  }

  @Override
  public void actionHome(byte actionhomebyhoveraddrbar)
  {
  }

  @Override
  public IX5WebView getIX5WebView() {
    return null;
  }
  /**
   * The cast is unchecked, so a wrong type T surfaces as a ClassCastException at the caller's
   * assignment, not here.
   */
  public <T extends TempLayerWindow> T getHost() {
    return (T) this.host;
  }
  public Bundle getSavedState() {
    return this.savedState;
  }
}
