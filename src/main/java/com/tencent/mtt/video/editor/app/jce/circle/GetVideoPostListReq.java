package com.tencent.mtt.video.editor.app.jce.circle;

import java.util.HashMap;

/** The circle servant's getVideoPostList request: which posts, from where, in which order. */
public class GetVideoPostListReq {
    public UserSession userSession;
    public int startIndex;
    public String topicName;
    public int sortOrder;
    public int count;
    public int pageSize;
    public int offset;
    public int sortType;
    public String pageContext;
    public long lastTime;
    public String cursor;
    public String tag;
    public HashMap<String, String> extras;
}
