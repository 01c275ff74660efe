// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available).
package com.tencent.weiyun;

public interface DownloadFileCallback {
    /** result: the local path of the downloaded file; errno 0 on success. */
    void callback(String result, String fileName, String extInfo, int errno);
}
