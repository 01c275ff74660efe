// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available): an offline download the cloud runs for the user.
package com.tencent.weiyun;

public class WeiyunOfflineTask {
    public long taskId;
    public String fileName;
    public String url;
    public long fileSize;
    /** 1: finished. */
    public int status;
}
