/*
 * Maps a clicked view id to an action using the editor context and page manager.
 */
package com.tencent.mtt.video.editor.app.record;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.PageManager;

public interface ActionHandler {
	public void dispatch(int cliked_view_id,EditorAppContext ctx,PageManager page_manager);
}
