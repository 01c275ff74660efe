package com.tencent.mtt.base.functionwindow;

import android.content.Context;

import com.tencent.common.manifest.annotation.Extension;

/** Builds the function window for the "function/..." URLs its {@code @ExtensionImpl} filters match. */
@Extension
public interface IFuncwindowExtension {
    FunctionWindow createWindow(Context context, String url, FunctionWindowHost host);
}
