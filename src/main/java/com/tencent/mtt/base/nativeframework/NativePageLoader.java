/*
 * Builds a native page either at once or behind a NativePageHost placeholder that is returned
 * straight away. In the async path prepareNativePage runs on a background thread, waiting first
 * for the web core if the page needs it, and the rest of the work goes back to the main thread.
 * There, if the placeholder defers creation, the finish is parked in pendingInit until
 * flushPending; otherwise finishCreation builds the real page and replays on it what the
 * placeholder recorded: its web view client, URL and activation. If the placeholder was destroyed
 * in the meantime, the new page is destroyed instead.
 */
package com.tencent.mtt.base.nativeframework;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.browser.BrowserSettings;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWebViewClient;
import com.tencent.mtt.base.utils.AppConfig;

import java.util.HashMap;

public abstract class NativePageLoader
{
  protected Context context = null;
  protected BrowserWebViewClient window = null;
  protected String url = null;
  protected NativePageHost nativePage = null;

  boolean shouldActivate = false;
  /**
   * Set on the main thread when preparation finished while the placeholder deferred creation;
   * flushPending clears it before calling finishCreation, so the finish runs once.
   */
  boolean pendingInit = false;

  NativePageListener listener = null;

  public NativePageLoader(Context context, BrowserWebViewClient window, String url, NativePageListener listener)
  {
    this.context = context;
    this.window = window;
    this.url = url;
    this.listener = listener;
  }

  /**
   * Takes the synchronous path when there is no window or its proxy refuses async loading; the
   * real page is then returned directly and no placeholder or listener call is involved.
   */
  public BrowserPage createNativePage()
  {
    if ((this.window == null) || (!this.window.getBussinessProxy().canLoadAsync(requiresWebCore())))
    {
      prepareNativePage();
      return newNativePage();
    }

    // a placeholder page is shown while the real page is prepared in the background
    this.nativePage = new NativePageHost(this.context, this, this.window, this.url);
    this.nativePage.setDelayLoad(shouldDelayLoad());
    this.nativePage.setAsyncAllowed(isAsyncAllowed());
    this.nativePage.setLoading(true);

    // With the web core needed but not ready, the background work starts from the core's callback;
    // either way the placeholder is returned at once, still marked as loading.
    if ((requiresWebCore()) && (!BrowserSettings.getInstance().isWebCorePrepared()))
      BrowserSettings.getInstance().addWebCoreListener(new BrowserSettings.WebCoreListener()
      {
        @Override
        public void onWebCorePrepared()
        {
          NativePageLoader.this.prepareInBackground();
        }
      });
    else {
      prepareInBackground();
    }

    return this.nativePage;
  }

  public String transformUrl(String url)
  {
    return url;
  }

  /**
   * prepareNativePage runs off the main thread, while newNativePage and all the page wiring run on
   * the main thread.
   */
  void prepareInBackground() {
    BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable()
    {
      @Override
      public void doRun()
      {
        NativePageLoader.this.prepareNativePage();

        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
        {
          @Override
          public void run()
          {
            if (NativePageLoader.this.nativePage.creationDeferred)
              NativePageLoader.this.pendingInit = true;
            else {
              NativePageLoader.this.finishCreation();
            }
          }
        });
      }
    });
  }

  /**
   * Policy 0 means no delay, policy 2 delays only on a pad, and any other value delays; the
   * default policy 0 therefore never delays.
   */
  boolean shouldDelayLoad()
  {
    boolean delay = false;
    int policy = getLoadPolicy();
    if (policy == 0)
      delay = false;
    else if (policy == 2) {
      if (AppConfig.isPad())
        delay = true;
      else
        delay = false;
    }
    else {
      delay = true;
    }

    return delay;
  }

  public boolean isAsyncAllowed() {
    return true;
  }

  public int getLoadPolicy()
  {
    return 0;
  }

  protected abstract void prepareNativePage();

  protected abstract BrowserPage newNativePage();

  protected boolean requiresWebCore()
  {
    return true;
  }

  /**
   * Does nothing unless a finished preparation was parked while creation was deferred.
   */
  void flushPending() {
    if (this.pendingInit) {
      this.pendingInit = false;
      finishCreation();
    }
  }

  /**
   * Loading is cleared first, so the placeholder stops loading even when newNativePage returns
   * null. A page made for a destroyed placeholder is destroyed and the listener is never told.
   * Otherwise the client and an empty-checked pending URL are applied before the listener hears of
   * the page, and preActive then active follow only if the placeholder had been activated.
   */
  void finishCreation() {
    this.nativePage.setLoading(false);

    BrowserPage page = newNativePage();
    if (page == null) {
      return;
    }

    if (this.nativePage.destroyed) {
      page.destroy();
      return;
    }

    if (this.nativePage.pendingWebViewClient != null) {
      page.setWebViewClient(this.nativePage.pendingWebViewClient);
    }
    if (!TextUtils.isEmpty(this.nativePage.pendingUrl)) {
      page.loadUrl(this.nativePage.pendingUrl);
    }

    if (this.listener != null) {
      this.listener.onNativePagePrepared(page, this.nativePage);
    }

    if (this.nativePage.activated) {
      page.preActive();
      page.active();
    }
  }

  public HashMap<String, String> getExtraParams() {
    return null;
  }
}
