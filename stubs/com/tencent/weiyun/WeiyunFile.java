// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available): a file in the user's cloud drive.
package com.tencent.weiyun;

public class WeiyunFile {
    public String fileId;
    public String fileName;
    public long fileSize;
}
