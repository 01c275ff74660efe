package com.tencent.mtt.video.editor.app.jce.circle;

/** The author of a {@link VideoPostDetail}. */
public class PostUser {
    public String userId;
    public String nickName;
    public String avatarUrl;
}
