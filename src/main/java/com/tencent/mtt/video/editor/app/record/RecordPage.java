/*
 * Page that hands all its work to a FaceChangePage built in create(). Every lifecycle call,
 * getView and onBackPressed go to that delegate once it exists; before create() getView returns
 * null, onBackPressed returns false and the other calls do nothing.
 */
package com.tencent.mtt.video.editor.app.record;

import android.view.View;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.BasePage;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.PageManager;
import com.tencent.mtt.video.editor.facechange2.FaceChangePage;

/**
 * 由那个已经写好的类提供页面功能
 *
 */
public class RecordPage extends BasePage {
	EditorPage delegate = null;
	/**
	 * Kept from the constructor; the delegate is not given it.
	 */
	String title = null;

	
	/**
	 * Only stores the context, page manager and title; no view exists until create().
	 */
	public RecordPage(EditorAppContext ctx, PageManager viewmanager,String title) {
		super();
		this.appContext = ctx;
		this.pageManager = viewmanager;
		this.title = title;
	}

	@Override
	public void create() {
		delegate = new FaceChangePage(appContext, pageManager);
		delegate.create();
	}

	@Override
	public void onForeground() {
		if(delegate != null)delegate.onForeground();
	}

	@Override
	public void onBackground() {
		if(delegate != null)delegate.onBackground();
	}

	@Override
	public View getView() {
		return delegate != null ? delegate.getView() : null;
	}

	@Override
	public void destroy() {
		if(delegate != null)delegate.destroy();
	}

	@Override
	public boolean onBackPressed() {
		return delegate != null ? delegate.onBackPressed() : false;
	}

	@Override
	public void onResume() {
		if(delegate != null)delegate.onResume();
	}

	@Override
	public void onPause() {
		if(delegate != null)delegate.onPause();
	}

	@Override
	public void onStart() {
		if(delegate != null)delegate.onStart();
	}

	@Override
	public void onStop() {
		if(delegate != null)delegate.onStop();
	}

	@Override
	public void onActive() {
		if(delegate != null)delegate.onActive();
	}

	@Override
	public void onDeactive() {
		if(delegate != null)delegate.onDeactive();
	}

}
