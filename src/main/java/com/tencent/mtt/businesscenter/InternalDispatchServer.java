/*
 * Builds a fresh explicit intent aimed at the browser's main activity class on each call, and
 * leaves the action to the caller.
 */
package com.tencent.mtt.businesscenter;

import android.content.Intent;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.businesscenter.facade.IInternalDispatchServer;

/** Intents to the browser's own parts: its host activity serves them. */
@ServiceImpl(service = IInternalDispatchServer.class, createMethod = CreateMethod.NEW)
public class InternalDispatchServer implements IInternalDispatchServer {
    @Override
    public Intent buildBrowserServiceIntent() {
        // NEW_TASK lets the intent start from a non-activity context, and building a new Intent
        // per call keeps each caller's additions apart.
        return new Intent(ContextHolder.getAppContext(), FunctionWindowManager.mainActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
