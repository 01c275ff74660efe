/*
 * Receives a tapped tab's view id, used as the tab number.
 */
package com.tencent.mtt.video.editor.app.record;

public interface TabListener {
	public void onTabSelected(int view_id);
}
