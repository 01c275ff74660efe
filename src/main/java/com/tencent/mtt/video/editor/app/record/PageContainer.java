/*
 * Frame layout that stacks a full-size content view under a tab bar supplied by a TabPage and
 * turns clicks on the bar into TabListener callbacks carrying the clicked view's id. The owner
 * sets the listener, swaps content with setContentView and the bar with setPage, and selectTab
 * forwards highlighting to the current bar.
 */
package com.tencent.mtt.video.editor.app.record;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;

public class PageContainer extends FrameLayout implements View.OnClickListener {
	TabPage currentPage;
	private View currentView;
	private LayoutParams layoutParams;
	TabListener listener;

	public PageContainer(Context context) {
		super(context);
		listener = null;
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
		layoutParams.gravity = Gravity.BOTTOM;

	}

	public void selectTab(int view_id){
		if(currentPage != null)
			currentPage.setTab(view_id);
	}

	public void setContentView(View view) {
		if (currentView != view) {
			removeView(currentView);
			// A view that already has a parent is not added and does not become currentView.
			if (view != null && view.getParent() == null) {
				currentView = view;
				// Index 0 keeps the content beneath the tab bar, which setPage adds last and
				// FrameLayout therefore draws on top.
				addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void setPage(TabPage page) {
		if (page == null || page == currentPage)
			return;
		if (currentPage != null) {
			removeView(currentPage.getView());
		}
		currentPage = page;
		currentPage.setClickListener(this);
		addView(currentPage.getView());

	}

	public void setListener(TabListener l) {
		listener = l;
	}

	// 点击标签按钮时回调当前监听器
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onTabSelected(v.getId());
		}
	}

}
