package com.tencent.mtt.video.editor.app.jce.circle;

import java.util.Map;

/** One video post of a circle list, as the playback page shows it. */
public class VideoPostDetail {
    public String postId;
    public PostUser user;
    public PostTopic topic;
    public PostTagList tagList;
    public String description;
    public String linkText;
    public String linkUrl;
    public int playCount;
    public int likeCount;
    public int commentCount;
    public int approveCount;
    public boolean approved;
    public Map<String, String> extraInfo;
    public String guideTitle;
    public String guideUrl;
}
