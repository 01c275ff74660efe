package com.tencent.mtt.video.editor.app.jce.circle;

import java.util.ArrayList;

/** The circle servant's getVideoPostList reply. */
public class GetVideoPostListRsp {
    public ArrayList<VideoPostDetail> postList;
}
