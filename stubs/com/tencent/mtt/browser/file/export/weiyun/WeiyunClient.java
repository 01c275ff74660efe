// Stand-in for the client of the Weiyun cloud-drive SDK (com.tencent.weiyun, not available; its server is out of scope).
// Every request is answered at once with the error the cloud gives: not signed in while nobody is, else no connection.
package com.tencent.mtt.browser.file.export.weiyun;

import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.weiyun.DeleteOfflineTaskCallback;
import com.tencent.weiyun.DownloadFileCallback;
import com.tencent.weiyun.DownloadOfflineFileCallback;
import com.tencent.weiyun.FetchOfflineTaskListCallback;
import com.tencent.weiyun.RetryOfflineTaskCallback;
import com.tencent.weiyun.WeiyunFile;

public class WeiyunClient {
    public static final int ERROR_NOT_LOGGED_IN = 190011;
    public static final int ERROR_NETWORK = 1810002;

    private static final WeiyunClient INSTANCE = new WeiyunClient();

    public static WeiyunClient getInstance() {
        return INSTANCE;
    }

    private int errno() {
        IAccountService account = QBContext.getInstance().getService(IAccountService.class);
        return account != null && account.isUserLoggedIn() ? ERROR_NETWORK : ERROR_NOT_LOGGED_IN;
    }

    public void downloadFile(WeiyunFile file, DownloadFileCallback callback) {
        callback.callback(null, file.fileName, null, errno());
    }

    public void addOfflineDownload(String url, DownloadOfflineFileCallback callback) {
        callback.callback(false, errno());
    }

    public void fetchOfflineTaskList(FetchOfflineTaskListCallback callback) {
        callback.callback(null, errno());
    }

    public void retryOfflineTask(long taskId, RetryOfflineTaskCallback callback) {
        if (callback != null) callback.callback(errno());
    }

    public void deleteOfflineTask(long taskId, DeleteOfflineTaskCallback callback) {
        if (callback != null) callback.callback(taskId, errno());
    }
}
