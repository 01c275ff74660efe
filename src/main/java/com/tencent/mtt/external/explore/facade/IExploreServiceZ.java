/*
 * Declares the explore service that the host resolves by interface. It creates explore windows and
 * opens explore content in a chosen presentation. It attaches explore views to a page, then shows
 * and closes them, and binds an ExploreListener to a named event.
 */
package com.tencent.mtt.external.explore.facade;

import android.content.Context;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.WindowParams;

@Service
public interface IExploreServiceZ {
	
	
    //type
    public enum ExploreType {
    	/**
    	 * Each presentation carries a byte code (0, 1 or 2 in declaration order), read back
    	 * through getCode.
    	 */
    	EXPLORE_TYPE_CONTAINER((byte)0),
    	EXPLORE_TYPE_VIEW((byte)1),
    	EXPLORE_TYPE_DIALOG((byte)2);
        
    	Byte typeCode ;
    	private ExploreType(Byte value) {
    		typeCode = value ;
    	}
    	
    	public final Byte getCode() {
    		return this.typeCode;
    	}
    };
    
	
	
	public BrowserPage createExploreWindow(Context context, WindowParams wParam, String url, NativePageListener listener);

	/**
	 * The type picks the presentation, for example EXPLORE_TYPE_CONTAINER, which is what the page
	 * wrapper's event 1 requests.
	 */
	public void openExplore(Context context, String urlPara, String srcParams, Object datas, ExploreType type);
	
	public void attachExploreView(BrowserPage browserPage);

	public void showExplore(BrowserPage browserPage, int showInfo);
	
	public void bindListener(String eventType, String eventName, ExploreListener l);
	
	public void closeExplore(BrowserPage browserPage);
	
}
