/*
 * Keeps the in-memory list of offline download tasks for the signed-in account and wraps the
 * client calls that add, fetch, retry and delete them. A fetched list is converted to
 * OfflineTaskBean objects and copied into offlineTasks on the main thread by SaveTasksRunnable,
 * which then notifies task-change listeners. The getters and counters read that same list.
 * addDownloadTask needs a logged-in user: it opens the login UI first and runs the add from the
 * login callback. offlineListLoaded records that a fetch was requested, so the first count call
 * starts a fetch and returns 0.
 */
package com.tencent.mtt.browser.file.export.weiyun.offline;

import MTT.CommMsg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.account.facade.AccountInfoListener;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.db.user.OfflineTaskBean;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunClient;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunManager;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskManager;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskNotifier;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskUtils;
import com.tencent.mtt.browser.file.facade.IWeiyunofflineManager;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.weiyun.DownloadOfflineFileCallback;
import com.tencent.weiyun.FetchOfflineTaskListCallback;
import com.tencent.weiyun.RetryOfflineTaskCallback;
import com.tencent.weiyun.WeiyunOfflineTask;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeiyunOfflineManager implements IWeiyunofflineManager{

    /**
     * Created eagerly, and the constructor needs IAccountService to be available, since it
     * registers accountCallback with that service.
     */
    private static WeiyunOfflineManager instance = new WeiyunOfflineManager();

    public static WeiyunOfflineManager getInstance() {
        if (instance == null) {
            instance = new WeiyunOfflineManager();
        }

        return instance;
    }

    private WeiyunOfflineManager() {
        IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
        accountService.addAccountInfoListener(accountCallback);
    }

    abstract class LoginAdapter implements LoginCallback {
    }

    /**
     * Each addDownloadTask call replaces this field, so it only holds the latest login callback.
     */
    LoginCallback accountListener = null;
    ArrayList<OfflineTaskBean> offlineTasks = new ArrayList<OfflineTaskBean>();
    /**
     * Set by the first fetch request and never reset here.
     */
    boolean offlineListLoaded = false;

    public interface FetchTaskListCallback {
        public void onTaskListFetched(String id, List<OfflineTaskBean> tasks, int errno);
    }

    public interface TaskDeleteCallback{
        public void onTaskDeleted(long taskID, int errno);
    }

    class SaveTasksRunnable implements Runnable {
        /**
         * The tasks are copied at construction, so later changes to the caller's list do not reach
         * the stored list.
         */
        ArrayList<OfflineTaskBean> offlineTasks = new ArrayList<OfflineTaskBean>();

        public SaveTasksRunnable(ArrayList<OfflineTaskBean> tasks) {
            offlineTasks.addAll(tasks);
        }

        @Override
        public void run() {
            // The manager's list is replaced wholesale, not merged, and listeners are notified
            // only after the replacement.
            WeiyunOfflineManager.this.offlineTasks.clear();
            WeiyunOfflineManager.this.offlineTasks.addAll(offlineTasks);
            WeiyunTaskNotifier.instance.notifyTaskChanged();
        }
    }

    /**
     * Only errors are reported; on success nothing is needed because the local list was already
     * updated.
     */
    TaskDeleteCallback taskDeleteCallback = new TaskDeleteCallback() {
        @Override
        public void onTaskDeleted(long taskID, int errno) {
            if (errno != 0)
                WeiyunManager.getInstance().errorCodeDeal(errno);
        }
    };

    AccountInfoListener accountCallback = new AccountInfoListener() {
    };

    public void clearAllTaskWithSwitchUser() {
        // Posted to the main looper, the same thread the list is replaced on, so the clear cannot
        // interleave with a save; no change notification is sent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                offlineTasks.clear();
            }
        });
    }

    @Override
    public void processDownloadMsg(CommMsg msg) {

    }

    void refreshOfflineTasks() {
        WeiyunTaskNotifier.instance.notifyTaskChanged();
    }

    public void deleteOffLineDonwnloadTask(List<OfflineTaskBean> tasks) {
        if (tasks != null) {
            // Tasks with status 1 are skipped, no callback is passed, and the local list is left
            // unchanged.
            for (OfflineTaskBean task : tasks) {
                if (task.status != 1)
                    WeiyunTaskManager.getInstance().deleteOfflineTask(task.taskId, null);
            }
        }
    }

    public void deleteOffLineDownloadTask(List<WeiyunOfflineFile> files) {
        if (files != null) {
            // For each file, remote deletion is requested, every local bean with that taskId is
            // removed at once, and listeners are notified, so deleting three files sends three
            // notifications.
            for (WeiyunOfflineFile file : files) {
                final long taskID = file.taskId;
                WeiyunTaskManager.getInstance().deleteOfflineTask(taskID, taskDeleteCallback);
                Iterator<OfflineTaskBean> i = offlineTasks.iterator();
                while (i.hasNext()) {
                    OfflineTaskBean task = i.next();
                    if (task != null && task.taskId == taskID)
                        i.remove();
                }
                refreshOfflineTasks();
            }

        }
    }

    public void retryFailedTask(final WeiyunOfflineFile file, RetryOfflineTaskCallback callback) {
        final long taskID = file.taskId;
        // Delegates directly to the client; file must be non-null because its taskId is read
        // first.
        WeiyunClient.getInstance().retryOfflineTask(taskID, callback);
    }

    @Override
    public void addDownloadTask(final String url, final String fileName, final String savePath, final long fileSp) {
        final IAccountService service = QBContext.getInstance().getService(IAccountService.class);
        accountListener = new LoginAdapter() {
            @Override
            public void onLoginSuccess() {
                // Login is checked again inside the callback, so the offline download is added
                // only when the user really is logged in.
                if (service != null && service.isUserLoggedIn()) {
                    WeiyunClient.getInstance().addOfflineDownload(url, new DownloadOfflineFileCallback() {
                        @Override
                        public void callback(final boolean isDownloadDone, int errno) {
                            if(errno != 0) {
                                WeiyunManager.getInstance().errorCodeDeal(errno);
                            } else {
                                // On success the task list is fetched again with id "0" and no
                                // callback, and a confirmation toast is shown.
                                requestFetchOffLineFileList("0", null);
                                MttToaster.show(ResourceUtils.getString(AppResources.StringRes.weiyun_offline_task_added), 0);
                            }
                        }
                    });
                }

            }
        };

        // With no account service the else branch runs, but the check inside onLoginSuccess then
        // fails, so nothing is added.
        if (service != null && !service.isUserLoggedIn()) {
            Bundle bd = new Bundle();
            bd.putInt("key_from_where", 8);
            bd.putBoolean(ResourceUtils.getString(AppResources.StringRes.login_bundle_key), false);
            bd.putInt("LOGIN_CUSTOM_TYPE", 3);
            service.callUserLogin(FunctionWindowManager.getInstance().getCurrentActivity(), bd);
            // The callback is registered after the login UI is opened; it is the only path by
            // which a logged-out user's request is added.
            service.addLoginCallback(accountListener);
        } else {
            accountListener.onLoginSuccess();
        }
    }

    public void requestFetchOffLineFileList(final String id, final FetchTaskListCallback callback) {
        // The flag is set before the fetch, so even a failed fetch counts as loaded, and
        // getOfflineFileCount counts the stored list from then on.
        if (!offlineListLoaded)
            offlineListLoaded = true;

        WeiyunClient.getInstance().fetchOfflineTaskList(new FetchOfflineTaskListCallback() {
            @Override
            public void callback(ArrayList<WeiyunOfflineTask> taskList, int errno) {
                if(errno == 0) {
                    // Shadows the field; a successful fetch with a null or empty list still
                    // replaces the stored list with an empty one.
                    ArrayList<OfflineTaskBean> offlineTasks = new ArrayList<OfflineTaskBean>();

                    if (taskList != null && !taskList.isEmpty()) {
                        for (WeiyunOfflineTask task : taskList) {
                            offlineTasks.add(WeiyunTaskUtils.toOfflineTaskBean(task));
                        }
                    }
                    SaveTasksRunnable saveTasks = new SaveTasksRunnable(offlineTasks);
                    BrowserExecutorSupplier.getInstance().forMainThreadTasks().execute(saveTasks);

                    if(callback != null) {
                        // The callback gets the new list at once, before the main-thread save has
                        // run; on error it gets null and the stored list stays unchanged.
                        callback.onTaskListFetched(id, offlineTasks, errno);
                    }
                } else if(callback != null){
                    callback.onTaskListFetched(id, null, errno);
                }
            }
        });
    }

    public List<OfflineTaskBean> getOffLineTaskList() {
        return offlineTasks;
    }

    public int getOfflineFileCount() {
        int count = 0;

        // The first call only starts a fetch and returns 0.
        if (!offlineListLoaded) {
            requestFetchOffLineFileList("0", null);
        } else {
            if(offlineTasks != null) {
                // A copy is iterated, so a concurrent replacement of offlineTasks cannot disturb
                // the loop; null entries and status 1 are skipped, so statuses [0, 1, 2, null]
                // give 2.
                ArrayList<OfflineTaskBean> allTasks = new ArrayList<OfflineTaskBean>();
                allTasks.addAll(offlineTasks);

                for (OfflineTaskBean task : allTasks) {
                    if (task == null)
                        continue;
                    if (task.status != 1)
                        ++count;
                }
            }
        }
        return count;
    }

    public int getOfflineFileCountByType(int type) {
        int count = 0;
        for (OfflineTaskBean task : offlineTasks) {
            // The file type string is compared with the decimal form of type, so type 3 matches
            // "3"; the live list is iterated without a copy.
            if (WeiyunTaskUtils.getFileType(task.fileName).equals("" + type)
                && task.status != 1) {
                ++count;
            }
        }
        return count;
    }
}
