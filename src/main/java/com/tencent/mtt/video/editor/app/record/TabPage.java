package com.tencent.mtt.video.editor.app.record;

import android.view.View;

public interface TabPage {

	/**
	 * Marks the tab for view_id as selected, using the same tab numbers PageContainer passes in.
	 */
	public void setTab(int view_id);
	public View getView();
	public void setClickListener(View.OnClickListener l);

	/** The bar's view under the name the capture views use. */
	default View getToolbarView() {
		return getView();
	}
}
