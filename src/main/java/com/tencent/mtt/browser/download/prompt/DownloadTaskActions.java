package com.tencent.mtt.browser.download.prompt;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.download.business.TaskIconLoader;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources;

import java.io.File;

/** What the download prompts do for a task's events (messages 9, 10, 11 and 21). */
public class DownloadTaskActions {
    /** Shows why the task failed: its url (a toast), no room left or the storage (a dialog). Hidden tasks show nothing. */
    public static void onTaskFailed(DownloadTask task) {
        if (task == null || task.isHidden()) {
            return;
        }
        int what;
        switch (task.getErrorCode()) {
            case DownloadTask.ERROR_NO_SPACE:
                what = 7;
                break;
            case DownloadTask.ERROR_STORAGE:
                what = 23;
                break;
            default:
                what = 4;
                break;
        }
        DownloadPromptManager.getInstance().sendEmptyMessage(what);
    }

    /**
     * A completed task: with the app in front its bubble shows (message 33), else a notification
     * tells of it (message 10). Hidden tasks show nothing.
     */
    public static void onTaskCompleted(DownloadTask task) {
        if (task.isHidden()) {
            return;
        }
        DownloadPromptManager prompts = DownloadPromptManager.getInstance();
        if (QbActivityBase.getResumedActivity() != null) {
            prompts.obtainMessage(33, task.getFileName()).sendToTarget();
        } else {
            prompts.obtainMessage(10, task).sendToTarget();
        }
    }

    /** The notification of a task completed while the app was not in front; a tap opens the download window. */
    public static void onBackgroundTaskCompleted(DownloadTask task) {
        String title = task.getFileName() + ResourceUtils.getString(AppResources.StringRes.download_done);
        Intent open = new Intent(ContextHolder.getAppContext(), FunctionWindowManager.mainActivityClass)
                .setData(Uri.parse("function/download")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(ContextHolder.getAppContext(), task.getDownloadTaskId(), open,
                PendingIntent.FLAG_IMMUTABLE);
        INotify notify = QBContext.getInstance().getService(INotify.class);
        notify.showNotification(notify.createNotification(null, AppResources.DrawableRes2.menu_download,
                getTaskIcon(task), title, title, task.getFullFilePath(), intent, true, false, null, null, null, null),
                notify.getNotificationId());
    }

    /** Another step of a task (event, with its value): the service's observers hear the task changed. */
    public static void onTaskEvent(int event, int value, DownloadTask task) {
        DownloadTaskManager.getInstance().onTaskUpdated(task);
    }

    /** The task's icon, which the caller may draw on: the one kept for it, else its file type's. */
    public static Bitmap getTaskIcon(DownloadTask task) {
        File kept = TaskIconLoader.getIconFile(task.getFileName(), task.getFileFolderPath());
        Bitmap icon = kept.isFile() ? BitmapFactory.decodeFile(kept.getPath()) : null;
        if (icon == null) {
            icon = ResourceUtils.getBitmap(FileIconUtils.getFileIconId(task.getFileName()));
        }
        return icon == null ? null : icon.copy(Bitmap.Config.ARGB_8888, true);
    }
}
