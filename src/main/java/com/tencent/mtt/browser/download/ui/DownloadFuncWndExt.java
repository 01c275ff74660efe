/*
 * Gives the host's window framework a download window for the "function/download" address; the
 * annotation's filter and the check in createWindow name the same address.
 */
package com.tencent.mtt.browser.download.ui;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

/** Opens the download window for "function/download". */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {"function/download"})
public class DownloadFuncWndExt implements IFuncwindowExtension {
    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost host) {
        // Any other url gets null, so only that exact string builds a window.
        return "function/download".equals(url) ? new DownloadWindow(context, host) : null;
    }
}
