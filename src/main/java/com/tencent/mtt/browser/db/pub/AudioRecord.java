package com.tencent.mtt.browser.db.pub;

/** One downloaded FM track: its album (fmId/albumId), id, title, size, length, place in the album and download state. */
public class AudioRecord {
    public String fmId;
    public String albumId;
    public String trackId;
    public String title;
    public long size;
    public int duration;
    public int order;
    /** Ordinal of {@code DownloadTask2.DownloadState}. */
    public int downloadState;
}
