/*
 * Registered as a function-window extension for "function/storyalbum", it builds a StoryPage for
 * exactly that URL.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

/** Opens the story album window for "function/storyalbum". */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {"function/storyalbum"})
public class StoryFuncWndExt implements IFuncwindowExtension {
    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost host) {
        // Any other URL yields null; the constructor only stores context and host, and the page
        // builds its views in startBusiness.
        return "function/storyalbum".equals(url) ? new StoryPage(context, host) : null;
    }
}
