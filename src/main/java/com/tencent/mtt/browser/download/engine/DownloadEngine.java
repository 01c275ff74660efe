package com.tencent.mtt.browser.download.engine;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.settings.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download service: each task is fetched with HttpURLConnection on a background thread into
 * the app's download folder; observers hear of its steps on the main thread. The setting
 * {@link #KEY_DOWNLOAD_HOST} ("host:port"), when set, sends every request to that host instead.
 */
@ServiceImpl(createMethod = CreateMethod.GET, service = IBussinessDownloadService.class)
public class DownloadEngine implements IBussinessDownloadService {
    public static final String KEY_DOWNLOAD_HOST = "download_host";
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    private final CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<TaskObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextId = 1;

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized DownloadTask startDownloadTask(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return null;
        }
        String name = TextUtils.isEmpty(info.fileName) ? fileNameOf(info.url) : info.fileName;
        final DownloadTask task = new DownloadTask(nextId++, info.url, new File(downloadDir(), name));
        tasks.add(task);
        notify(task, 0);
        BrowserExecutorSupplier.postForIoTasks(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
        return task;
    }

    private static String fileNameOf(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "download" : path;
    }

    private void download(DownloadTask task) {
        if (!tasks.contains(task)) {
            return;
        }
        task.state = DownloadTask.STATE_DOWNLOADING;
        notify(task, 1);
        HttpURLConnection connection = null;
        File part = new File(task.getFile().getPath() + ".part");
        try {
            connection = (HttpURLConnection) requestUrl(task.getTaskUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            task.getFile().getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (!tasks.contains(task)) {
                        part.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    notify(task, 2);
                }
            }
            if (!part.renameTo(task.getFile())) {
                throw new java.io.IOException("cannot move " + part);
            }
            task.state = DownloadTask.STATE_COMPLETED;
            notify(task, 3);
        } catch (Exception e) {
            part.delete();
            task.state = DownloadTask.STATE_FAILED;
            notify(task, 4);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The url, sent to the download-host setting's host when one is set. */
    public static URL requestUrl(String url) throws java.net.MalformedURLException {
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
                        default: o.onTaskFailed(task); break;
                    }
                }
            }
        });
    }

    private static File downloadDir() {
        Context context = ContextHolder.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), "download");
    }

    @Override
    public void deleteTask(int taskId, boolean deleteFile) {
        for (DownloadTask task : tasks) {
            if (task.getDownloadTaskId() == taskId) {
                tasks.remove(task);
                if (deleteFile) {
                    task.getFile().delete();
                }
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

    private DownloadInfo pendingSdCardRequest;

    @Override
    public synchronized void setPendingSdCardDownloadRequest(DownloadInfo info) {
        pendingSdCardRequest = info;
    }

    @Override
    public synchronized void handlePendingSdCardDownloadRequest() {
        DownloadInfo info = pendingSdCardRequest;
        pendingSdCardRequest = null;
        if (info != null) {
            startDownloadTask(info);
        }
    }
}
