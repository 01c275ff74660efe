/*
 * Builds the file window for the function-window framework. The annotation registers the extension
 * under WINDOW_ID, and createWindow returns a new WeiyunFileWindow only when the url equals that
 * id exactly, and null for any other url.
 */
package com.tencent.mtt.browser.file.export.weiyun.ui;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

/** Opens the file window (the Weiyun cloud drive) for "function/file". */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {WeiyunFileWindow.WINDOW_ID})
public class WeiyunFuncWndExt implements IFuncwindowExtension {
    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost host) {
        return WeiyunFileWindow.WINDOW_ID.equals(url) ? new WeiyunFileWindow(context, host) : null;
    }
}
