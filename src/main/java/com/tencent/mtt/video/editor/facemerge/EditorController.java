/*
 * Shared state for the editor pages: video details read from the launch extras, the app context
 * and the host window. openPage creates a page by id, starts it, and gives it to the window when
 * that window is an EditorPageHost. goBack, finishPage and getCurrentPage all go through the
 * window, so setWindowPage must have been called before them.
 */
package com.tencent.mtt.video.editor.facemerge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.ActivityPage;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;

public class EditorController {
	Context context;
	public TempLayerWindow windowPage;
	public EditorAppContext appPage = null;

	public EditorController(Context context, Bundle extra, EditorAppContext appPage) {
		this.context = context;
		this.appPage = appPage;
		// A new VideoEditInfo is filled from the launch extras; extra must not be null, and a
		// missing key yields a null string or a colour type of 0.
		if (videoInfo == null) {
			videoInfo = new VideoEditInfo();
		}
		videoInfo.remoteVideoUrl = extra.getString("key_remote_video_url");
		videoInfo.facePicUrl = extra.getString("key_face_pic_url");
		videoInfo.colorType = extra.getInt("key_color_type");
		videoInfo.videoId = extra.getString("key_video_id");
	}

	public VideoEditInfo videoInfo;

	public VideoEditInfo getVideoInfo() {
		return videoInfo;
	}

	public void openPage(Context context, int pageId, EditorAppContext app) {
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		flp.gravity = Gravity.TOP | Gravity.LEFT;
		EditorPage page = EditorPageFactory.PageCreator.createPage(context, pageId, app, this);

		page.onStart();

		if (windowPage instanceof EditorPageHost) {
			EditorPageHost host = (EditorPageHost) windowPage;
			host.setPage(page);
		}
	}

	public void setWindowPage(TempLayerWindow windowPage) {
		this.windowPage = windowPage;
	}

	public void startDownload(String url) {
		TaskManager.getInstance().startTask(url);
	}

	public boolean isRemoteVideo() {
		// True only for a non-empty URL that does not start with a slash: an http URL counts as
		// remote, while a path such as /sdcard/a.mp4, an empty string or null does not.
		return !TextUtils.isEmpty(videoInfo.remoteVideoUrl) && !videoInfo.remoteVideoUrl.startsWith("/") ;
	}

	public void goBack() {
		windowPage.back();
	}

	public void finishPage() {
		// Finishes the hosting activity with an animation when the window's context is an
		// ActivityPage; otherwise it steps back within the window.
		if (windowPage.getContext() instanceof ActivityPage) {
			((ActivityPage) windowPage.getContext()).finishWithAnim(true);
		} else {
			goBack();
		}
	}

	public BrowserPage getCurrentPage() {

		return windowPage.getCurrentPage();
	}
}
