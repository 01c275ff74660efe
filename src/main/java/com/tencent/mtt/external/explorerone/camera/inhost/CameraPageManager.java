/*
 * Shares one CameraPageView among several native pages and tracks its users in a set. attach
 * creates the view on first use and points its listener at the latest controller. detach destroys
 * and drops the view when its last registered client leaves, so a later attach builds a fresh one.
 */
package com.tencent.mtt.external.explorerone.camera.inhost;

import android.content.Context;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.page.CameraPageView;

import java.util.HashSet;

public class CameraPageManager
{
    /**
     * A set, so attaching the same client twice counts it once and a single detach releases it.
     */
    private HashSet<NativePage> clients = new HashSet<>();
    private CameraPageView currentPage;
    
    private static final class InstanceHolder
    {
        private static final CameraPageManager INSTANCE = new CameraPageManager();
    }
    
    private CameraPageManager() {}
    
    public static CameraPageManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }
    
    public CameraPageView attach(Context context, NativePage client, CameraPageController exploreType)
    {
        if (currentPage == null)
        {
            // The context and controller matter only at creation; later attaches reuse this view
            // as it is.
            currentPage = new CameraPageView(context, exploreType);
        }
        clients.add(client);
        currentPage.setPageListener(exploreType);
        return currentPage;
    }
    
    public void detach(NativePage client)
    {
        // Detaching an unknown client, or detaching when nothing is attached, changes nothing.
        if (clients.isEmpty() || currentPage == null)
        {
            return;
        }
        if (clients.remove(client) && clients.isEmpty())
        {
            currentPage.destroy();
            currentPage = null;
        }
    }
}
