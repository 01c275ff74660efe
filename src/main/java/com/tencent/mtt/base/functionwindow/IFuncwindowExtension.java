package com.tencent.mtt.base.functionwindow;

import android.content.Context;

import com.tencent.common.manifest.annotation.Extension;

/** Builds the function window for the {@code function/...} URLs its filters match; null for others. */
@Extension
public interface IFuncwindowExtension {
    FunctionWindow createWindow(Context context, String url, FunctionWindowHost page);
}
