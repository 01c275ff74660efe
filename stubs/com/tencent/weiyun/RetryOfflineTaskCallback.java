// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available).
package com.tencent.weiyun;

public interface RetryOfflineTaskCallback {
    void callback(int errno);
}
