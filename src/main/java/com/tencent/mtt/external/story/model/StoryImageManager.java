package com.tencent.mtt.external.story.model;

import com.tencent.common.data.FSFileInfo;

import java.io.File;

/** Turns files of the file manager into story pictures. */
public class StoryImageManager {
    private static final StoryImageManager INSTANCE = new StoryImageManager();

    public static StoryImageManager getInstance() {
        return INSTANCE;
    }

    /** Null when the file is not there. */
    public ImageFileInfo toImageFileInfo(FSFileInfo info) {
        if (info == null || info.filePath == null || !new File(info.filePath).isFile()) {
            return null;
        }
        return new ImageFileInfo(info.filePath);
    }

    public ImageFileInfo getImageInfo(FSFileInfo info) {
        return toImageFileInfo(info);
    }
}
