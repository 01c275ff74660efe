package com.tencent.mtt.browser.db.user;

/** An offline download of the user's Weiyun cloud drive. */
public class OfflineTaskBean {
    public long taskId;
    public String fileName;
    public String url;
    public long fileSize;
    /** 1: finished. */
    public int status;
}
