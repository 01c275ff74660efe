package com.tencent.mtt.video.editor.app.jce.circle;

import java.util.ArrayList;

/** The tags of a {@link VideoPostDetail}, first one shown. */
public class PostTagList {
    public ArrayList<PostTag> items;
}
