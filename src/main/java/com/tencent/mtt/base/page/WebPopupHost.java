package com.tencent.mtt.base.page;

import android.content.DialogInterface;

import com.tencent.mtt.browser.menu.context.WebContextMenu;
import com.tencent.mtt.browser.share.facade.ShareBundle;

/** What a popup over a web page (dialog, context menu) asks of the page it belongs to. */
public interface WebPopupHost {
    DialogInterface.OnCancelListener getCancelListener();

    DialogInterface.OnDismissListener getDismissListener();

    WebContextMenu getContextMenu();

    ShareBundle getShareBundle();

    void dismissContextMenu();
}
