/*
 * Registered as a function-window extension filtered on the "function/weappportal" url; when the
 * host asks for that url, createWindow builds a WeAppPortalWindow for the given context and host
 * page.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {"function/weappportal"})
public class WeAppFuncWndExt implements IFuncwindowExtension {

    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost page) {
        FunctionWindow result = null;
        // Any other url falls through the switch and yields null.
        switch (url) {
            case "function/weappportal":
                result = new WeAppPortalWindow(context, page);
                break;
        }

        return result;
    }
}
