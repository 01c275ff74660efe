/*
 * Starts a mailto SENDTO intent from the application context so that the device's mail app
 * composes a mail to the address.
 */
package com.tencent.mtt.businesscenter;

import android.content.Intent;
import android.net.Uri;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.businesscenter.facade.IExternalDispatchServer;

/** Hands a mail address to the mail app of the device. */
@ServiceImpl(service = IExternalDispatchServer.class, createMethod = CreateMethod.NEW)
public class ExternalDispatchServer implements IExternalDispatchServer {

    @Override
    public void doMailTo(String address) {
        // fromParts escapes the address, so a '?' or '#' in it stays part of the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        // Needed because an application context, not an activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getAppContext().startActivity(intent);
    }
}
