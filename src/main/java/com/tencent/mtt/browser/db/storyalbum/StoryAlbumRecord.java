package com.tencent.mtt.browser.db.storyalbum;

/** One row of the story database's album table (dates in ms). */
public class StoryAlbumRecord {
    public int id;
    public String albumType;
    public int category;
    public String title;
    public String subtitle;
    public String location;
    public String coverPath;
    public long startDate;
    public long endDate;
    public long createTime;
    public int status;
}
