// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available).
package com.tencent.weiyun;

public interface DownloadOfflineFileCallback {
    void callback(boolean isDownloadDone, int errno);
}
