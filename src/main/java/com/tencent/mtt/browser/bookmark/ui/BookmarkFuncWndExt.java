/*
 * Registered as the window extension for the bookmark window id, it builds a BookmarkWindow when
 * asked. The url check in createWindow still returns null for any other url, so the host gets no
 * window for it.
 */
package com.tencent.mtt.browser.bookmark.ui;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

/** Opens the bookmark window for "function/bookmarkhistorybm". */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {BookmarkWindow.WINDOW_ID})
public class BookmarkFuncWndExt implements IFuncwindowExtension {
    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost host) {
        // Calling equals on the constant means a null url gives false, and so null, instead of
        // throwing.
        return BookmarkWindow.WINDOW_ID.equals(url) ? new BookmarkWindow(context, host) : null;
    }
}
