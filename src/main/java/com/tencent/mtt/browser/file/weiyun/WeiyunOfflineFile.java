package com.tencent.mtt.browser.file.weiyun;

/** An offline download as the Weiyun file list shows it. */
public class WeiyunOfflineFile {
    public long taskId;
    public String fileName;
}
