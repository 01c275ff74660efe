package com.tencent.mtt.external.explorerone.camera.inhost;

import android.app.Activity;
import android.content.Context;

import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.OnScreenChangeListener;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.explorerone.facade.IExploreCamera;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.qbcontext.core.QBContext;

@ServiceImpl(service = IExploreCamera.class, createMethod = CreateMethod.GET)
public class CameraExploreServiceImpl implements IExploreCamera
{
    private static CameraExploreServiceImpl instance = null;

    private CameraExploreServiceImpl()
    {
    }

    /**
     * Lazily creates the one shared instance; synchronized so two threads calling at once cannot
     * each build an instance.
     */
    public static synchronized CameraExploreServiceImpl getInstance()
    {
        if (instance == null)
        {
            instance = new CameraExploreServiceImpl();
        }
        return instance;
    }

    private OnScreenChangeListener screenListener;

    @Override
    public void startCamera(Context context)
    {
        // Animation is turned off for the page load, and the request goes to whichever
        // IFrameworkDelegate the service registry returns.
        UrlRequest request = new UrlRequest("qb://camera").setNeedAnimation(false);
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(request);
    }

    @EventReceiver(eventName = "browser.addressbar.item.click11", createMethod = CreateMethod.GET)
    public void onAddressbarQrViewClick(EventMessage msg)
    {
        // In landscape the camera start is tied to a screen-change callback so it runs after the
        // rotation; otherwise the rotation is requested and the camera starts straight away.
        if (AppConfig.isLandscape())
        {
            IRotateScreenManagerService rotateService = QBContext.getInstance().getService(IRotateScreenManagerService.class);
            rotateService.requestRotate(null, 3, 1);
            // the camera is opened once the screen has turned to orientation 1
            if (screenListener != null)
            {
                // Unregisters a listener left from an earlier click that has not fired yet, so
                // only one camera start is ever pending.
                rotateService.removeScreenChangeListener(screenListener);
            }
            screenListener = new OnScreenChangeListener()
            {
                @Override
                public void onScreenChange(Activity activity, int screenOrientation)
                {
                    // Any other orientation does not start the camera, but the listener is still
                    // removed below, so a later change will not start it either.
                    if (screenOrientation == 1)
                    {
                        startCamera(ContextHolder.getAppContext());
                    }
                    // The inner Runnable needs a named reference to this listener, because "this"
                    // inside the Runnable would mean the Runnable.
                    final OnScreenChangeListener self = this;
                    // The removal runs as a later main-thread task instead of inside the callback
                    // itself.
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run()
                        {
                            QBContext.getInstance().getService(IRotateScreenManagerService.class).removeScreenChangeListener(self);
                        }
                    });
                }
            };
            rotateService.addScreenChangeListener(screenListener);
        } else {
            // Portrait path: the same rotation is requested, but the camera starts without waiting
            // for it.
            QBContext.getInstance().getService(IRotateScreenManagerService.class).requestRotate(null, 3, 1);
            startCamera(ContextHolder.getAppContext());
        }
    }
}
