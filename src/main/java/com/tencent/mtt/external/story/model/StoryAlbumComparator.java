package com.tencent.mtt.external.story.model;

import android.text.TextUtils;

/** Whether two loads of an album show the same: the same row, title, cover and number of pictures. */
public class StoryAlbumComparator {
    public static boolean isSame(StoryAlbum a, StoryAlbum b) {
        return a != null && b != null && a.id == b.id && TextUtils.equals(a.title, b.title)
                && TextUtils.equals(a.coverPath, b.coverPath) && a.getImageCount() == b.getImageCount();
    }
}
