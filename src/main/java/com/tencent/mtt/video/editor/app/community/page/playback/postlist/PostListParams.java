/*
 * Mutable query fields that PostListRequest copies into a GetVideoPostListReq; the constructor
 * sets page size 5 and sort type 1, leaving other numbers zero and strings null, and guided picks
 * the request type and whether guide title and URL travel along.
 */
package com.tencent.mtt.video.editor.app.community.page.playback.postlist;

import java.util.HashMap;

public class PostListParams {
	public long lastTime;
	public int offset;
	public int pageSize;
	public int count;
	public String topicName;
	public int sortOrder;
	public String topicId;
	public String pageContext;
	public int startIndex;
	public int sortType;
	public String cursor;
	public String tag;
	public String guideTitle;
	public String guideUrl;
	public boolean guided;
	public HashMap<String, String> extras;
	
	public PostListParams() {
		lastTime = 0;
		pageSize = 5;
		startIndex = 0;
		sortType = 1;
		guided = false;
		extras = null;
	}
}
