// Stand-in for the Weiyun cloud-drive SDK (com.tencent.weiyun, not available).
package com.tencent.weiyun;

import java.util.ArrayList;

public interface FetchOfflineTaskListCallback {
    void callback(ArrayList<WeiyunOfflineTask> taskList, int errno);
}
