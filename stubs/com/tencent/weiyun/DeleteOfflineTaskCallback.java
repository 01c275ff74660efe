// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available).
package com.tencent.weiyun;

public interface DeleteOfflineTaskCallback {
    void callback(long taskId, int errno);
}
