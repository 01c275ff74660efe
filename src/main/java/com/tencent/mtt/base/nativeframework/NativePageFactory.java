/*
 * Turns a URL into a native page by asking the app manifest for URL page extensions that match it
 * and letting the first match build the page. createPage wraps the URL in a UrlRequest and goes
 * through the same lookup; a blank URL or no matching extension gives null.
 */
package com.tencent.mtt.base.nativeframework;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWebViewClient;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;

public class NativePageFactory
{
  public BrowserPage createFromExtension(Context context, UrlRequest request, String url, BrowserWebViewClient window, NativePageListener listener)
  {
    BrowserPage page = null;

    // A null or empty URL returns null without any extension lookup.
    if (TextUtils.isEmpty(url)) {
      return page;
    }

    // Only the lookup uses the lowercased, trimmed form; the extension still receives the URL
    // exactly as passed in.
    String clearUrl = url.toLowerCase().trim();

    IQBUrlPageExtension[] exts = AppManifest.getInstance().queryExtensions(IQBUrlPageExtension.class, clearUrl);
    // When several extensions match, only the first one returned is used.
    if (0 < exts.length)
    {
      page = exts[0].createPage(context, request, window, url, listener);
    }

    return page;
  }

  public BrowserPage createPage(Context context, String url, BrowserWebViewClient window, NativePageListener listener)
  {
    UrlRequest request = new UrlRequest(url);
    return createFromExtension(context, request, url, window, listener);
  }
}
