/*
 * Gives popup dialogs a WebPopupHost view of a WebError owner. Cancelling or dismissing a dialog
 * clears the long-press state of the owner's X5 web view, and the context menu comes from the
 * owner. With a null owner there is no web view and no menu, so those steps are skipped.
 */
package com.tencent.mtt.base.nativeframework;

import android.content.DialogInterface;

import com.tencent.mtt.base.page.WebPopupHost;
import com.tencent.mtt.base.page.WebError;
import com.tencent.mtt.browser.menu.context.WebContextMenu;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

public class WebDialogAdapter
  implements WebPopupHost
{
  private WebError owner = null;

  public WebDialogAdapter(WebError owner) {
    this.owner = owner;
  }

  public IX5WebView getWebView() {
    // The web view is fetched from the owner on each call, so it reflects the owner's current
    // view; a null owner gives null.
    return this.owner != null ? this.owner.getX5WebView() : null;
  }

  @Override
  public DialogInterface.OnCancelListener getCancelListener()
  {
    // Each call returns a new listener that looks the web view up when the dialog is cancelled,
    // not when the listener is made.
    return new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel(DialogInterface dialog)
      {
        IX5WebView webView = WebDialogAdapter.this.getWebView();
        if (webView != null)
          webView.clearTextFieldLongPressStatus();
      }
    };
  }

  @Override
  public DialogInterface.OnDismissListener getDismissListener()
  {
    // Dismissing does the same cleanup as cancelling, so the long-press state is cleared however
    // the dialog closes.
    return new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface dialog)
      {
        IX5WebView webView = WebDialogAdapter.this.getWebView();
        if (webView != null)
          webView.clearTextFieldLongPressStatus();
      }
    };
  }

  @Override
  public WebContextMenu getContextMenu()
  {
    return this.owner != null ? this.owner.getContextMenu() : null;
  }

  @Override
  public ShareBundle getShareBundle()
  {
    return null;
  }

  @Override
  public void dismissContextMenu()
  {
    // Does nothing when the owner is null or has no context menu.
    WebContextMenu menu = getContextMenu();
    if (menu != null)
      menu.dismiss();
  }
}
