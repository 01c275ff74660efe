/*
 * Implements the explore service as one shared instance. Window creation, opening and listener
 * binding go to an ExploreHost, which is built the first time one is needed; when no host can be
 * built those calls do nothing, and window creation returns null. Attaching, showing and closing
 * work directly on the BrowserPage. Attaching wraps the page view in an ExploreWrapperView, or
 * gives a templayer error page an ExploreSideView. showExplore and closeExplore act only on the
 * views that attachExploreView installed, so attach must come first.
 */
package com.tencent.mtt.external.explore.inhost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TemplayerPage;
import com.tencent.mtt.external.explore.common.ExploreHostFactory;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.external.explore.ui.ExploreSideView;
import com.tencent.mtt.external.explore.ui.ExploreWrapperView;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.ArrayList;

@ServiceImpl(service = IExploreServiceZ.class, createMethod = CreateMethod.GET)

public class ExploreZService implements IExploreServiceZ {

	/**
	 * Created by getInstance under the class lock, so threads that call it first at the same time
	 * share one instance.
	 */
	private static ExploreZService sInstance = null;
	private ArrayList<ExploreListener> listeners=null;
	
	private
	ExploreZService() {
	
	}

	public static synchronized ExploreZService getInstance() {
		if (sInstance == null) 
			sInstance = new ExploreZService();
		return sInstance;		
	}
	
	/**
	 * Volatile so the unlocked fast-path read in getHostService sees a host fully published by
	 * another thread; lock guards its one-time creation.
	 */
	private volatile ExploreHost hostService = null;
	private Object lock = new Object();

	@Override
	public BrowserPage createExploreWindow(Context context, WindowParams wParam, String url, NativePageListener listener) {
		// A null host makes this return null, so callers must handle a missing page.
		ExploreHost hostinstance = getHostService();
		if (hostinstance != null)
			return hostinstance.createExploreWindow(context, wParam, url, listener);
		return null;
	}

	@Override
	public void openExplore(Context context, String urlPara, String srcParams,Object datas, ExploreType type) {
		// The statistic is recorded on every call, even when no host exists to open anything.
		StatManager.getInstance().statAction("BWTSZ_1_3");
		ExploreHost hostinstance = getHostService();
		if (hostinstance != null)
			hostinstance.openExplore(context, urlPara, srcParams, datas, type);
	}
	
    @Override
    public void attachExploreView(final BrowserPage browserPage) {
    	if (browserPage == null) return;
    	//already attached, only refresh it
    	if (browserPage.getWrapperView() instanceof ExploreWrapperView) {
    		((ExploreWrapperView)browserPage.getWrapperView()).refresh();
    		return;
    	}
    	//not valid url, do nothing
    	if (browserPage.getPageView() == null) return;
    	// The setting defaults to enabled when it has never been stored.
    	if (!isExploreEnabled()) return;//disabled
    	
    	
    	//templayer , add container to the view
    	if (browserPage instanceof TemplayerPage) {
    		WebError errorPage = ((TemplayerPage)browserPage).getErrorPage();
    		if (errorPage.getView() instanceof ExploreSideView) {
    			((ExploreSideView)errorPage.getView()).refresh();
    		} else {
    			new ExploreSideView(browserPage, errorPage);
    		}
    		return;
    	}
    	
    	boolean isBigCard = false;
    	
    	// HTML pages get the big-card layout and every other page type the small one.
    	if (browserPage.isPage(BrowserPage.PageType.HTML)) {	
    		isBigCard = true;
    	}
    	
    	ExploreWrapperView wrapperView = new ExploreWrapperView(browserPage.getPageView().getContext(), browserPage, browserPage.getPageView(),
    			   new ExploreWrapperView.ExploreWrapperCallback() {

					@Override
					public boolean shouldIntercept(float direction) {
						// A positive direction is intercepted only while the web view sits at
						// scrollY 0; for example, scrollY 120 returns false and the page keeps the
						// gesture. A zero or negative direction is always intercepted.
						if (direction > 0) {
				    		int scrollY = browserPage.getWebviewScrollY();
				    		if (scrollY > 0) 
				    			return false;
						} 
						
						return true;
					}

					@Override
					public void onEvent(int eventType, Object info) {
						// Event type 1 opens the explore container for this page's URL and title
						// with info as the payload. The call goes through the registered service,
						// not through this instance.
						if (eventType == 1) {
							QBContext.getInstance().getService(IExploreServiceZ.class).openExplore(browserPage.getPageView().getContext(), 
									browserPage.getContentUrl(),browserPage.getPageTitle(), info,
									IExploreServiceZ.ExploreType.EXPLORE_TYPE_CONTAINER);
						}
						
					}
    				   
    			   }, isBigCard);
    	SearchController controller = SearchController.getInstance();
    	wrapperView.setSearchController(controller.getCurrentBar());
    	wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	wrapperView.state = 0;
    	// Once added, the wrapper is what showExplore and closeExplore find through
    	// getWrapperView.
    	browserPage.addWrapperView(wrapperView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public boolean isExploreEnabled() {
		//read setting ...
		SearchSettings sSettings = SearchSettings.getInstance();
		return sSettings.getBoolean("key_preference_explorez_state", true);
	}
    
    @Override
    public void showExplore(BrowserPage browserPage, int showInfo) {
    	if (browserPage == null) return;
    	
    	// A wrapper from attachExploreView is made visible. Otherwise only a templayer error page
    	// holding an ExploreSideView is shown, and any other page is left unchanged.
    	if (browserPage.getWrapperView() != null && 
    		browserPage.getWrapperView() instanceof ExploreWrapperView) {
    		ExploreWrapperView wrapperView = (ExploreWrapperView)browserPage.getWrapperView();
    		wrapperView.setVisible(true);
    		return;
    	}
    	
    	if (browserPage == null) 
    		return;
    	else {
    		if (browserPage instanceof TemplayerPage) {
    			WebError errorPage = ((TemplayerPage)browserPage).getErrorPage();
    			if (errorPage == null) return;
    			View v = errorPage.getView();
    			if (v == null) return;
    			if (v instanceof ExploreSideView) {
    				((ExploreSideView)v).setShown(true);
    			}
    		}
    	}
    }
    
    
    @Override
    public void bindListener(String eventType, String eventName, ExploreListener l) {
    	// With no host, the listener is not bound and no error is reported.
    	ExploreHost hostinstance = getHostService();
		if (hostinstance != null)
			hostinstance.bindListener(eventType, eventName, l);
    }
    
    public
    ExploreHost getHostService() {
		   // The volatile read skips the lock once a host exists, and the second check inside the
		   // lock stops two threads from each creating one. If the factory returns null, the next
		   // call tries again.
		   if (hostService != null) {
			   return hostService;
		   }
		   synchronized (lock) {
			   if (hostService == null) {
				  hostService = ExploreHostFactory.create();
			   }
		   }
		   return hostService;	
	} 

	@Override
	public void closeExplore(BrowserPage browserPage) {
		//release resources
		
		if (browserPage == null || browserPage.getWrapperView() == null)
			return;
		
		// Only an ExploreWrapperView is released; an ExploreSideView on a templayer error page is
		// not touched here.
		if (browserPage.getWrapperView() instanceof ExploreWrapperView) {
			ExploreWrapperView wrapperView = (ExploreWrapperView)browserPage.getWrapperView();
			wrapperView.release();
		}
	}

}
