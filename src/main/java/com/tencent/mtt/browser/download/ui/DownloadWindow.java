/*
 * Shows download tasks as plain text rows in a vertical list inside a scroll view. The window
 * registers with the download service on start, then rebuilds every row from the service's full
 * task list on start and after each task event, so each progress tick redraws all rows. It
 * unregisters on stop and on destroy. A tap on a row whose task was complete at rebuild time asks
 * the file open service to open that task's path.
 */
package com.tencent.mtt.browser.download.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.task.Task;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.file.facade.IFileOpenManager;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources;

/**
 * The download window ("function/download"): the download service's tasks, newest first, each
 * with its state and progress as the service reports them; a tap on a completed one opens its file.
 */
class DownloadWindow implements FunctionWindow, TaskObserver {
    private final LinearLayout list;

    DownloadWindow(Context context, FunctionWindowHost host) {
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        host.setContentView(scroll);
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        params.title = ResourceUtils.getString(AppResources.StringRes.menu_download);
        host.setToolbarParams(params);
    }

    private static IBussinessDownloadService service() {
        return QBContext.getInstance().getService(IBussinessDownloadService.class);
    }

    /**
     * Drops all rows first, so a task the service no longer returns disappears at the next
     * rebuild.
     */
    private void refresh() {
        list.removeAllViews();
        for (final DownloadTask task : service().getAllTasks()) {
            TextView row = new TextView(list.getContext());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = ResourceUtils.dip2px(12);
            row.setPadding(pad, pad, pad, pad);
            row.setText(task.getFileName() + "\n" + stateText(task));
            // Only rows of tasks already complete at this rebuild get a listener; when a task
            // completes later, onTaskCompleted rebuilds and the new row gets one.
            if (task.isCompleted()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QBContext.getInstance().getService(IFileOpenManager.class).openFile(task.getFullFilePath());
                    }
                });
            }
            // Inserting at index 0 reverses the service's order, so the last task returned ends up
            // at the top.
            list.addView(row, 0);
        }
    }

    /** The task's state; a running one with its share done when its size is known. */
    static String stateText(DownloadTask task) {
        switch (task.getStatus()) {
            case DownloadTask.STATE_DOWNLOADING:
                String text = ResourceUtils.getString(AppResources.StringRes.downloading);
                // The percentage is an integer, rounded down: 512 of 2048 bytes gives 51200 / 2048
                // = 25, shown as the text followed by " 25%". A total of zero or less shows the
                // text alone, which also avoids dividing by zero.
                return task.getTotalSize() > 0 ? text + " " + (task.getDownloadedSize() * 100 / task.getTotalSize()) + "%" : text;
            case DownloadTask.STATE_COMPLETED:
                return ResourceUtils.getString(AppResources.StringRes.downloadDone);
            case DownloadTask.STATE_FAILED:
                return ResourceUtils.getString(AppResources.StringRes.downloadFailed);
            case DownloadTask.STATE_PAUSED:
                return ResourceUtils.getString(AppResources.StringRes.downloadPaused);
            // Any other status is shown as pending.
            default:
                return ResourceUtils.getString(AppResources.StringRes.downloadPending);
        }
    }

    /**
     * Each event causes a full rebuild, whatever the task; the task argument is not used.
     */
    @Override
    public void onTaskCreated(Task task) {
        refresh();
    }

    @Override
    public void onTaskStarted(Task task) {
        refresh();
    }

    @Override
    public void onTaskProgress(Task task) {
        refresh();
    }

    @Override
    public void onTaskCompleted(Task task) {
        refresh();
    }

    @Override
    public void onTaskFailed(Task task) {
        refresh();
    }

    @Override
    public void onTaskExtEvent(Task task) {
        refresh();
    }

    @Override
    public void onStart(boolean fromResume) {
        // Observing starts before the first rebuild, so a change after that snapshot still
        // triggers another rebuild.
        service().addTaskObserver(this);
        refresh();
    }

    @Override
    public void onStop(boolean fromResume) {
        // A stopped window hears no events; onStart registers again and rebuilds, which catches up
        // on changes made meanwhile.
        service().removeTaskObserver(this);
    }

    @Override
    public String getWindowId() {
        return "function/download";
    }

    @Override
    public boolean enableMenu() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Detaches the window from the service so it receives no task events after destruction.
        service().removeTaskObserver(this);
    }
}
