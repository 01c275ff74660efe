/*
 * Sends a circle getVideoPostList request built from PostListParams and reports the outcome to one
 * PostListCallback. requestPostList stores the callback, tags the request type 1 when guided and
 * type 2 otherwise, registers this object as the network callback and hands the request to
 * WUPTaskProxy. On success with return code 0, handleResponse takes the "stRsp" object and passes
 * it on with a flag that is true for type 1; every failure path reports null and false.
 */
package com.tencent.mtt.video.editor.app.community.page.playback.postlist;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.uifw2.base.ui.widget.WidgetManager;
import com.tencent.mtt.video.editor.app.jce.circle.GetVideoPostListReq;
import com.tencent.mtt.video.editor.app.jce.circle.GetVideoPostListRsp;
import com.tencent.mtt.video.editor.app.jce.circle.UserSession;
import com.tencent.mtt.video.editor.app.jce.circle.VideoPostDetail;

import java.util.ArrayList;

public class PostListRequest  implements IWUPRequestCallBack{
	
	/**
	 * Replaced by each requestPostList call, so responses arriving later go to the most recently
	 * supplied callback.
	 */
	private PostListCallback listener = null;
	
	private void notifyFailure(){
		if (listener != null)
			listener.onResult(null, false);
	}
	
	private void handleResponse(WUPRequestBase request, WUPResponseBase reponse, boolean fromCache){
		if(listener != null){
			Object list = reponse.get("stRsp");
			// Only type 1 requests carry a Bundle, and only when both guide title and URL were
			// non-empty at send time.
			if(fromCache && (request.getBindObject() instanceof Bundle)){
				Bundle args = (Bundle)request.getBindObject();
				String guideTitle = args.getString("guideTitle");
				String guideUrl = args.getString("guideUrl");
				ArrayList<VideoPostDetail> array = null;
				if(list != null && list instanceof GetVideoPostListRsp){
					GetVideoPostListRsp get = (GetVideoPostListRsp)list;
					array = get.postList;
				}
				// The guide text is written onto the first post only, so a missing or empty list
				// leaves the response unchanged.
				if(array != null && array.size() > 0){
					if(!TextUtils.isEmpty(guideTitle) && !TextUtils.isEmpty(guideUrl)){
						VideoPostDetail detail = array.get(0);
						detail.guideTitle = guideTitle;
						detail.guideUrl = guideUrl;
					}
				}
			}
			WidgetManager.getInstance().refresh();
			listener.onResult(list, fromCache);
		}
	}
	
	public void requestPostList(PostListParams params, PostListCallback listener, UserSession user_session){
		this.listener = listener;
		GetVideoPostListReq req = new GetVideoPostListReq();
		req.userSession = user_session;
		req.startIndex = params.startIndex;
		req.topicName = params.topicName;
		req.sortOrder = params.sortOrder;
		req.count = params.count;
		req.pageSize = params.pageSize;
		req.offset = params.offset;
		req.sortType = params.sortType;
		req.pageContext = params.pageContext;
		req.lastTime = params.lastTime;
		req.cursor = params.cursor;
		req.tag = params.tag;
		req.extras = params.extras;
		// req.extras is the caller's own map, not a copy, so dropping "isNicePost" for non-guided
		// requests also removes it from params.extras.
		if(req.extras != null && !params.guided){
			req.extras.remove("isNicePost");
		}
		WUPRequest wupRequest = new WUPRequest("circle", "getVideoPostList");
		wupRequest.setClassLoader(PostListRequest.class.getClassLoader());
		wupRequest.setRequestCallBack(this);
		// onWUPTaskSuccess reads this type back to choose the flag handed to the callback.
		wupRequest.setType(params.guided ? (byte)1 : (byte)2);
		wupRequest.put("stReq", req);
		if(params.guided && !TextUtils.isEmpty(params.guideTitle) && !TextUtils.isEmpty(params.guideUrl)){
			Bundle bind_object = new Bundle();
			bind_object.putString("guideTitle", params.guideTitle);
			bind_object.putString("guideUrl", params.guideUrl);
			wupRequest.setBindObject(bind_object);
		}
		WUPTaskProxy.send(wupRequest);
	}

	@Override
	public void onWUPTaskFail(WUPRequestBase wupRequestBase) {
		if(listener != null)
			listener.onResult(null, false);
	}

	@Override
	public void onWUPTaskSuccess(WUPRequestBase wupRequestBase,
			WUPResponseBase wupResponseBase) {
		// A null request or response returns without any callback.
		if(wupRequestBase == null || wupResponseBase == null)
			return;
		Integer returnCode = wupResponseBase.getReturnCode();
		if(returnCode == null){
			notifyFailure();
			return;
		}else if(returnCode.intValue() != 0){
			notifyFailure();
			return;
		}else{
			// Types other than 1 and 2 produce no callback at all.
			switch (wupRequestBase.getType()) {
			case 1:{
				handleResponse(wupRequestBase, wupResponseBase, true);
				break;
			}
			case 2:{
				handleResponse(wupRequestBase, wupResponseBase, false);
				break;
			}
			default:{
				break;
			}
			}
		}
	}

}
