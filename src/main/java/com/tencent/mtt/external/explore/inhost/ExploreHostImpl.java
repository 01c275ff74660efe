package com.tencent.mtt.external.explore.inhost;

import android.content.Context;

import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The explore container in the host's windows: opening explore loads {@link #URL} there (its page
 * extension asks the service for the page); the page shows the feed of the entity it was opened
 * with, or the interest view without one. Listeners bound to ("explore", "open") and ("explore",
 * "close") are told when a container opens (with its urlPara) and closes (with its URL).
 */
public class ExploreHostImpl implements ExploreHost {
    public static final String URL = "qb://explorez";

    private final HashMap<String, ArrayList<ExploreListener>> listeners = new HashMap<String, ArrayList<ExploreListener>>();
    private EntityInfo pending;

    @Override
    public BrowserPage createExploreWindow(Context context, WindowParams wParam, String url, NativePageListener listener) {
        EntityInfo entity = pending;
        pending = null;
        return new ExplorePage(context, new TempLayerWindow(context, wParam), url, entity, this);
    }

    @Override
    public void openExplore(Context context, String urlPara, String srcParams, Object datas, IExploreServiceZ.ExploreType type) {
        pending = datas instanceof EntityInfo ? (EntityInfo) datas : null;
        fire("explore", "open", urlPara);
        new UrlRequest(URL + "?type=" + type.getCode()).load();
    }

    @Override
    public void bindListener(String eventType, String eventName, ExploreListener l) {
        String key = eventType + "/" + eventName;
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<ExploreListener>());
        }
        listeners.get(key).add(l);
    }

    void fire(String eventType, String eventName, Object info) {
        ArrayList<ExploreListener> bound = listeners.get(eventType + "/" + eventName);
        if (bound != null) {
            for (ExploreListener l : new ArrayList<ExploreListener>(bound)) {
                l.onExploreEvent(eventName, info);
            }
        }
    }
}
