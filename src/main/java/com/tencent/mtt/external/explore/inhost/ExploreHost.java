/*
 * Declares the module that does the explore work behind the service. ExploreZService gets one
 * instance from ExploreHostFactory on first use and forwards window creation, opening and listener
 * binding to it. Attaching, showing and closing never reach it.
 */
package com.tencent.mtt.external.explore.inhost;

import android.content.Context;

import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.module.IModule;

/**
 * ExploreHost
 * 
 */
public interface ExploreHost extends IModule {

	public BrowserPage createExploreWindow(Context context, WindowParams wParam, String url, NativePageListener listener);

	public void openExplore(Context context, String urlPara, String srcParams, Object datas, IExploreServiceZ.ExploreType type);
	
	public void bindListener(String eventType, String eventName, ExploreListener l);

}
