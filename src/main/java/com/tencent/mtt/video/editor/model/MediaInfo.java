package com.tencent.mtt.video.editor.model;

/**
 * Plain holder. type starts at 0, path and title at null.
 */
public class MediaInfo {

    public int type = 0;
    public String path = null;
    public String title = null;
    /** Its place in the list it was built for (a filter's engine index). */
    public int index = 0;
}
