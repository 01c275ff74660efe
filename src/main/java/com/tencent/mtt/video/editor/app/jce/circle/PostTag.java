package com.tencent.mtt.video.editor.app.jce.circle;

/** One tag of a {@link PostTagList}. */
public class PostTag {
    public String name;
}
