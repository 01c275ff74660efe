package com.tencent.mtt.video.editor.app.jce.circle;

/** The topic a {@link VideoPostDetail} was posted under. */
public class PostTopic {
    public String text;
}
