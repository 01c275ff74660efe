/*
 * Handles clicks by id and keeps no state: pages come from PageFactory and are opened on the given
 * page manager, events go through the default EventEmiter, and ids outside 1 to 4 do nothing.
 */
package com.tencent.mtt.video.editor.app.record;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.PageFactory;
import com.tencent.mtt.video.editor.app.page.PageManager;

public class DefaultActionHandler implements ActionHandler{

	@Override
	public void dispatch(int cliked_view_id, EditorAppContext ctx, PageManager page_manager) {

		// 标签 1 打开编辑页，2 和 3 发出创建视频事件，4 打开剪辑页
		if(cliked_view_id == 1){
			page_manager.openPage(PageFactory.createPage("qb://videorecord/editor", ctx, page_manager));
		}else if(cliked_view_id == 2){ 	
			
			// Ids 2 and 3 send an identical message with ctx.extras as payload, so receivers
			// cannot tell them apart.
			EventMessage message_video = new EventMessage("browser.video.editor.createVideo", ctx.extras);
			EventEmiter.getDefault().emit(message_video);
			
		}
		else if(cliked_view_id == 3){
			
			EventMessage message_expression = new EventMessage("browser.video.editor.createVideo", ctx.extras);
			EventEmiter.getDefault().emit(message_expression);
			
		}else if(cliked_view_id == 4){
			
			page_manager.openPage(PageFactory.createPage("qb://videorecord/cut", ctx, page_manager));
			
		}
	}

	
}
