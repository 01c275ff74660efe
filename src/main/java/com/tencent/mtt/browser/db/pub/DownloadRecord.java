package com.tencent.mtt.browser.db.pub;

/** One download row: a downloaded FM album (id) with its file path, sizes, state and source. */
public class DownloadRecord {
    public String id;
    public String name;
    public String title;
    public String path;
    public long size;
    public String sizeText;
    public long speed;
    public int progress;
    public String status;
    public String description;
    public long duration;
    public String source;
    public long createTime;
}
