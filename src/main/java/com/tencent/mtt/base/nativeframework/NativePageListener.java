/*
 * Callback through which NativePageLoader hands over a finished page together with its
 * placeholder.
 */
package com.tencent.mtt.base.nativeframework;

import com.tencent.mtt.browser.window.BrowserPage;

public abstract interface NativePageListener
{
  public abstract void onNativePagePrepared(BrowserPage page, BrowserPage hostPage);
}
