/*
 * Receives one post-list result, null on failure, plus a boolean flag.
 */
package com.tencent.mtt.video.editor.app.community.page.playback.postlist;

public abstract interface PostListCallback{
	public abstract void onResult(Object result, boolean fromCache);

}
