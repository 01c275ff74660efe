/*
 * Opens the explore page by loading the explorerone page URL through the framework delegate, with
 * the requested type packed into the request's Bundle extras. ExplorerPageExt's filter for that
 * URL then builds an ExplorerContainer page. An address bar click event is also received here: it
 * records a statistic and opens the page with type 1.
 */
package com.tencent.mtt.external.explorerone.inhost;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.explorerone.facade.IExploreService;
import com.tencent.mtt.qbcontext.core.QBContext;

@ServiceImpl(service = IExploreService.class, createMethod = CreateMethod.GET)
public class ExploreServiceImpl implements IExploreService {
    private static ExploreServiceImpl instance = null;

    private ExploreServiceImpl() {
    }

    /**
     * Lazily creates one shared instance; the method is synchronized, so two concurrent first
     * calls cannot create two instances.
     */
    public static synchronized ExploreServiceImpl getInstance() {
        if (null == instance) {
            instance = new ExploreServiceImpl();
        }
        return instance;
    }

    @Override
    public void startExplore(Context context, int exploreType) {
        Bundle bd = new Bundle();
        bd.putInt("exploreType", exploreType);
        // setNeedAnimation(false) opens the page without a transition; the type travels only as
        // the exploreType extra.
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest("qb://explorerone").setExtras(bd).setNeedAnimation(false));
    }

    @EventReceiver(eventName = "browser.addressbar.item.click12", createMethod = CreateMethod.GET)
    public void onAddressbarVoiceViewClick(EventMessage msg) {
        StatManager.getInstance().reportAction("BPZS26");
        startExplore(ContextHolder.getAppContext(), 1);
    }

}
