package com.tencent.mtt.browser.download.prompt;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.tbs.common.download.BaseDownloadManager;
import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download service: each task is fetched with HttpURLConnection on a background thread into
 * the folder of the download location setting; observers hear of its steps on the main thread. The download prompts
 * ({@link DownloadPromptManager}) are asked before a task the user must confirm starts, and told
 * when one completes or fails. The setting {@link #KEY_DOWNLOAD_HOST} ("host:port"), when set,
 * sends every request to that host instead.
 */
@ServiceImpl(createMethod = CreateMethod.GET, service = IBussinessDownloadService.class)
public class DownloadTaskManager implements IBussinessDownloadService, DownloadCallback {
    public static final String KEY_DOWNLOAD_HOST = "download_host";
    /** Stat: a package completed and was to be installed before the app had finished starting. */
    public static final String STAT_AUTO_INSTALL_NOT_BOOTED = "DLAI_NOT_BOOTED";
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<TaskObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadPromptBase prompt;
    private int nextId = 1;
    private DownloadInfo pendingInfo;

    private DownloadTaskManager() {
        prompt = DownloadPromptManager.getInstance();
        prompt.attach(this, this);
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the download the info names, saved under its file name (the url's last part when it
     * has none). An info that asks for the download dialog
     * (hasChooserDlg) only shows it: the task is made when the user confirms, and the info's
     * observer hears of it; null is returned then.
     */
    @Override
    public DownloadTask startDownloadTask(final DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return null;
        }
        if (TextUtils.isEmpty(info.fileName)) {
            info.fileName = fileNameOf(info.url);
        }
        if (info.hasChooserDlg) {
            BaseDownloadManager.OnDownloadFeedbackListener listener = new BaseDownloadManager.OnDownloadFeedbackListener() {
                @Override
                public void onDownloadConfirmed(DownloadInfo confirmed) {
                    DownloadTask task = createTask(confirmed);
                    if (task != null && confirmed.observer != null) {
                        confirmed.observer.onTaskCreated(task);
                    }
                }

                @Override
                public void onDownloadCancelled(DownloadInfo cancelled) {
                    if (cancelled.observer != null) {
                        cancelled.observer.onTaskCancelled(cancelled);
                    }
                }
            };
            prompt.obtainMessage(1, new FeedbackArgs(info, listener)).sendToTarget();
            return null;
        }
        return createTask(info);
    }

    /**
     * Makes and starts the task. While the download location is the card and no card is there,
     * the download waits (setPendingInfo) and the prompts ask the user to choose the location
     * (message 26); null then.
     */
    private synchronized DownloadTask createTask(DownloadInfo info) {
        File dir = downloadDir();
        if (dir == null) {
            setPendingInfo(info);
            prompt.obtainMessage(26, 1, 0, info).sendToTarget();
            return null;
        }
        DownloadTask task = new DownloadTask(nextId++, info.url, new File(dir, safeName(info.fileName)), info);
        tasks.add(task);
        notify(task, 0);
        prompt.obtainMessage(31, task).sendToTarget();
        start(task);
        return task;
    }

    /** Adds and starts the tasks not known yet; returns those it added. */
    public ArrayList<DownloadTask> addTasks(ArrayList<DownloadTask> list) {
        ArrayList<DownloadTask> added = new ArrayList<>();
        for (DownloadTask task : list) {
            if (task != null && !tasks.contains(task) && getTask(task.getDownloadTaskId()) == null) {
                tasks.add(task);
                notify(task, 0);
                start(task);
                added.add(task);
            }
        }
        return added;
    }

    private void start(final DownloadTask task) {
        task.setStatus(DownloadTask.STATE_WAITING);
        task.setDownloadedSize(0);
        task.setErrorCode(0);
        BrowserExecutorSupplier.postForIoTasks(new Runnable() {
            @Override
            public void run() {
                synchronized (task) {
                    download(task);
                }
            }
        });
    }

    private static String fileNameOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "download" : path;
    }

    private static String safeName(String name) {
        String base = name == null ? "" : new File(name).getName();
        return TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base) ? "download" : base;
    }

    private boolean isRunning(DownloadTask task) {
        return tasks.contains(task) && task.getStatus() == DownloadTask.STATE_DOWNLOADING;
    }

    private void download(DownloadTask task) {
        if (!tasks.contains(task) || task.getStatus() != DownloadTask.STATE_WAITING) {
            return;
        }
        task.setStatus(DownloadTask.STATE_DOWNLOADING);
        task.setDownloadedSize(0);
        notify(task, 1);
        HttpURLConnection connection = null;
        File part = new File(task.getFile().getPath() + ".part");
        InputStream in = null;
        try {
            try {
                connection = (HttpURLConnection) requestUrl(task.getTaskUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                if (connection.getContentLengthLong() > 0) {
                    task.setTotalSize(connection.getContentLengthLong());
                }
                in = connection.getInputStream();
            } catch (IOException e) {
                fail(task, DownloadTask.ERROR_URL);
                return;
            }
            try {
                task.getFile().getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = readSome(in, buffer)) > 0) {
                        if (!isRunning(task)) {
                            out.close();
                            part.delete();
                            return;
                        }
                        out.write(buffer, 0, n);
                        task.setDownloadedSize(task.getDownloadedSize() + n);
                        notify(task, 2);
                    }
                }
                if (!part.renameTo(task.getFile())) {
                    throw new IOException("cannot move " + part);
                }
            } catch (UrlReadException e) {
                part.delete();
                fail(task, DownloadTask.ERROR_URL);
                return;
            } catch (IOException e) {
                part.delete();
                long free = task.getFile().getParentFile().getUsableSpace();
                fail(task, free < task.getTotalSize() - task.getDownloadedSize() || free == 0
                        ? DownloadTask.ERROR_NO_SPACE : DownloadTask.ERROR_STORAGE);
                return;
            }
            task.setStatus(DownloadTask.STATE_COMPLETED);
            notify(task, 3);
            prompt.obtainMessage(11, task).sendToTarget();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A read from the connection that fails is the url's fault, not the storage's. */
    private static final class UrlReadException extends IOException {
        UrlReadException(IOException cause) {
            super(cause);
        }
    }

    private static int readSome(InputStream in, byte[] buffer) throws UrlReadException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new UrlReadException(e);
        }
    }

    private void fail(DownloadTask task, int error) {
        task.setErrorCode(error);
        task.setStatus(DownloadTask.STATE_FAILED);
        notify(task, 4);
        prompt.obtainMessage(9, task).sendToTarget();
    }

    /** The url, sent to the download-host setting's host when one is set. */
    public static URL requestUrl(String url) throws MalformedURLException {
        URL u = new URL(url);
        String host = AppPreferences.getInstance().getString(KEY_DOWNLOAD_HOST, null);
        if (TextUtils.isEmpty(host)) {
            return u;
        }
        return new URL(u.getProtocol() + "://" + host + u.getFile());
    }

    private void notify(final DownloadTask task, final int step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TaskObserver o : observers) {
                    switch (step) {
                        case 0: o.onTaskCreated(task); break;
                        case 1: o.onTaskStarted(task); break;
                        case 2: o.onTaskProgress(task); break;
                        case 3: o.onTaskCompleted(task); break;
                        case 4: o.onTaskFailed(task); break;
                        default: o.onTaskExtEvent(task); break;
                    }
                }
            }
        });
    }

    /**
     * The folder of the download location setting (DownloadPathSettingView): the app's own files
     * (0), else the card (the app's external files), null while no card is mounted.
     */
    private static File downloadDir() {
        Context context = ContextHolder.getAppContext();
        if (UserSettingManager.getInstance().getDownloadSdcardSetting() == 0) {
            return new File(context.getFilesDir(), "download");
        }
        return FileUtils.getExternalAvailableQQBrowserDirForDownload() == null ? null
                : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public DownloadTask getTask(int taskId) {
        for (DownloadTask task : tasks) {
            if (task.getDownloadTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    /** Stops a running or waiting task; resumeTask starts it again. */
    public void pauseTask(int taskId) {
        DownloadTask task = getTask(taskId);
        if (task != null && (task.getStatus() == DownloadTask.STATE_WAITING || task.getStatus() == DownloadTask.STATE_DOWNLOADING)) {
            task.setStatus(DownloadTask.STATE_PAUSED);
            notify(task, 5);
        }
    }

    /** Starts a paused or failed task again from its beginning. */
    public void resumeTask(int taskId) {
        DownloadTask task = getTask(taskId);
        if (task != null && (task.getStatus() == DownloadTask.STATE_PAUSED || task.getStatus() == DownloadTask.STATE_FAILED)) {
            start(task);
        }
    }

    /** Whether a task is waiting or running. */
    public boolean hasDownloadingTask() {
        for (DownloadTask task : tasks) {
            if (task.getStatus() == DownloadTask.STATE_WAITING || task.getStatus() == DownloadTask.STATE_DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deleteTask(int taskId, boolean deleteFile) {
        DownloadTask task = getTask(taskId);
        if (task != null) {
            tasks.remove(task);
            task.setStatus(DownloadTask.STATE_CANCELED);
            if (deleteFile) {
                task.getFile().delete();
            }
        }
    }

    @Override
    public File getDownloadFileByTask(DownloadTask task) {
        return task == null ? null : task.getFile();
    }

    @Override
    public void addTaskObserver(TaskObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeTaskObserver(TaskObserver observer) {
        observers.remove(observer);
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    /** A download held until the download location is chosen (null: none). */
    @Override
    public synchronized void setPendingInfo(DownloadInfo info) {
        pendingInfo = info;
    }

    @Override
    public synchronized void handlePendingSdCardDownloadRequest() {
        DownloadInfo info = pendingInfo;
        pendingInfo = null;
        if (info != null) {
            createTask(info);
        }
    }

    /** Observers hear that the task changed (its name, for one). */
    @Override
    public void onTaskUpdated(DownloadTask task) {
        if (task != null) {
            notify(task, 5);
        }
    }

    /** Starts again the tasks that were stopped. */
    @Override
    public void updatePreviousTask() {
        for (DownloadTask task : tasks) {
            if (task.getStatus() == DownloadTask.STATE_PAUSED) {
                start(task);
            }
        }
    }

    /**
     * While a download runs, asks whether it goes on when the app is left (goOnDownload) or stops
     * (the running tasks are paused, then stopDownload); false, with no dialog, when none runs.
     */
    @Override
    public boolean showBackgroundDownloadDialog(final BaseDownloadManager.BackgroundDownloadDialogCallback callback) {
        if (!hasDownloadingTask()) {
            return false;
        }
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(AppResources.StringRes.download_go_on), 1);
        builder.setNegativeButton(ResourceUtils.getString(AppResources.StringRes.download_stop), 3);
        final QBDialog dialog = builder.create();
        dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.download_background_tip));
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == 100) {
                    callback.goOnDownload();
                } else {
                    for (DownloadTask task : tasks) {
                        pauseTask(task.getDownloadTaskId());
                    }
                    callback.stopDownload();
                }
            }
        });
        dialog.show();
        return true;
    }
}
