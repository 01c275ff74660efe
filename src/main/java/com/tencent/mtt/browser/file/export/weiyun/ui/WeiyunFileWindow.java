/*
 * Shows the user's cloud-drive offline downloads in a function window. The constructor sets the
 * toolbar title and puts the adapter's list view, empty at first, into the host's content.
 * startBusiness asks the offline manager for the task list, with this window as the callback. The
 * answer is handed to the main thread, where it either goes to the drive manager's error handling
 * or replaces the adapter's items with one row per task. The destroyed flag, set by onDestroy,
 * makes an answer that arrives late do nothing.
 */
package com.tencent.mtt.browser.file.export.weiyun.ui;

import android.content.Context;

import com.quadevo.facechanger.R;
import com.tencent.common.data.FilePageParam;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.browser.db.user.OfflineTaskBean;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunManager;
import com.tencent.mtt.browser.file.export.weiyun.adapter.WeiyunFileAdapter;
import com.tencent.mtt.browser.file.export.weiyun.offline.WeiyunOfflineManager;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableListType;

import java.util.List;

/**
 * The file window (function/file, the menu's file row): the user's Weiyun cloud drive, its offline downloads
 * listed by {@link WeiyunFileAdapter} as the drive gives them; a failed fetch (signed out, no connection) is told
 * as the Weiyun manager tells it, over the empty list.
 */
public class WeiyunFileWindow implements FunctionWindow, WeiyunOfflineManager.FetchTaskListCallback {
    /**
     * The id that both the extension's filter and its createWindow match against.
     */
    static final String WINDOW_ID = "function/file";

    final WeiyunFileAdapter adapter;
    private boolean destroyed;

    public WeiyunFileWindow(Context context, FunctionWindowHost host) {
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        params.title = context.getString(R.string.weiyun_title);
        host.setToolbarParams(params);
        adapter = new WeiyunFileAdapter(new FileManagerBusiness(context), new FilePageParam(), new EditableListType());
        // The empty view shows until a successful fetch fills the list, and it stays after a
        // failed fetch because the items are then left untouched.
        adapter.listView.showEmptyView(true);
        host.setContentView(adapter.listView);
    }

    @Override
    public void startBusiness() {
        WeiyunOfflineManager.getInstance().requestFetchOffLineFileList("0", this);
    }

    @Override
    public void onTaskListFetched(String id, final List<OfflineTaskBean> tasks, final int errno) {
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                // The fetch can answer after the window has closed, and the destroyed adapter must
                // not be filled then.
                if (destroyed) {
                    return;
                }
                // A nonzero errno leaves the current items as they are.
                if (errno != 0) {
                    WeiyunManager.getInstance().errorCodeDeal(errno);
                    return;
                }
                // Clearing first makes each fetch replace the list instead of appending to it.
                // Only the task id and the file name are carried into the row objects.
                adapter.dataSource.items.clear();
                for (OfflineTaskBean task : tasks) {
                    WeiyunOfflineFile file = new WeiyunOfflineFile();
                    file.taskId = task.taskId;
                    file.fileName = task.fileName;
                    adapter.dataSource.items.add(file);
                }
                adapter.notifyDataChanged();
            }
        });
    }

    @Override
    public String getWindowId() {
        return WINDOW_ID;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        adapter.destroy();
    }
}
