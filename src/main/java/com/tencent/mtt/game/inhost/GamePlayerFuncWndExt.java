/*
 * Registered as a function-window extension filtered to the game player's window id, and built
 * anew for each request.
 */
package com.tencent.mtt.game.inhost;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;

/** Opens function/gameplayer: the game player window over the host, one game session a window. */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {GamePlayerWindow.WINDOW_ID})
public class GamePlayerFuncWndExt implements IFuncwindowExtension {

    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost page) {
        // Any other url yields null, so a window is made only for function/gameplayer, with the
        // host page whose arguments become the launch parameters.
        return GamePlayerWindow.WINDOW_ID.equals(url) ? new GamePlayerWindow(context, page) : null;
    }
}
