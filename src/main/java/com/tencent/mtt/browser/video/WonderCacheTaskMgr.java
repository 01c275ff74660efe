/*
 * A concurrent map ties each started task to the owner that created it: stopCacheTask works only
 * for that owner, and an entry leaves the map on stop or once download returns. Each CacheTask
 * runs its whole HTTP exchange in download on one IO thread and shares volatile fields with the
 * threads that read its state or call pause. A pause sets the stop flag and disconnects the live
 * connection, which breaks a blocked read; download then deletes the part file and skips the error
 * it would report. The target path is read only after onCacheInfo, so the owner has to choose the
 * final dir and name inside that callback.
 */
package com.tencent.mtt.browser.video;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTask;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads each task's url with HttpURLConnection on the IO pool (to the download engine's
 * download_host when that is set) into "<final file>.part", then renames it to the final cache
 * file that the owner chose in onCacheInfo. The owner hears of creation at once, then (the
 * download starting after the main thread's current work) of the headers, progress, and
 * completion or error on the download thread.
 */
public class WonderCacheTaskMgr implements IWonderCacheTaskMgr {
    /**
     * Serves as both the connect and the read timeout, so a stalled server fails after 15 seconds
     * with an IOException that reaches the owner as an error.
     */
    static final int TIMEOUT_MS = 15000;

    /**
     * Concurrent because the IO thread removes entries while a caller's thread may be stopping the
     * same task.
     */
    private final Map<CacheTask, IWonderCacheTaskOwner> running = new ConcurrentHashMap<CacheTask, IWonderCacheTaskOwner>();

    @Override
    public IWonderCacheTask createCacheTask(int taskId, String url, String referer, String cookie,
            HashMap<String, String> headers, IWonderCacheTaskOwner owner, Bundle extendOptions) {
        final CacheTask task = new CacheTask(url, referer, cookie, headers, owner);
        // Registered before the owner is told, so a stopCacheTask called from inside
        // onWonderCacheTaskCreated finds the task and its owner.
        running.put(task, owner);
        owner.onWonderCacheTaskCreated(task);
        // The download starts once the caller's work on the main thread is done: its owner is made
        // ready for the callbacks after the task is returned (TaskManager.startTask).
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                // The download blocks on the network, so the main-thread step only passes it on to
                // the IO pool.
                BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        task.download();
                        // Runs after download returns, whether it finished, reported an error or
                        // was stopped.
                        running.remove(task);
                    }
                });
            }
        });
        return task;
    }

    @Override
    public boolean stopCacheTask(IWonderCacheTask task, IWonderCacheTaskOwner owner) {
        // False for an unknown task, a task already finished or stopped, or a caller that is not
        // the owner which created it.
        if (task == null || owner == null || running.get(task) != owner) {
            return false;
        }
        running.remove(task);
        task.pause(false);
        return true;
    }

    static class CacheTask implements IWonderCacheTask {
        private final String url;
        private final String referer;
        private final String cookie;
        private final HashMap<String, String> headers;
        private final IWonderCacheTaskOwner owner;
        /**
         * Stays -1 until the response code has arrived.
         */
        private volatile int httpStatus = -1;
        private volatile String finalDir;
        private volatile String finalName;
        private volatile int progress;
        private volatile long downloaded;
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        CacheTask(String url, String referer, String cookie, HashMap<String, String> headers, IWonderCacheTaskOwner owner) {
            this.url = url;
            this.referer = referer;
            this.cookie = cookie;
            this.headers = headers;
            this.owner = owner;
            // Default target: the app's cache dir plus the MD5 of the url, kept unless the owner
            // changes it in onCacheInfo.
            finalDir = ContextHolder.getAppContext().getCacheDir().getAbsolutePath();
            finalName = Md5Utils.getMD5(url);
        }

        void download() {
            File part = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) DownloadTaskManager.requestUrl(url).openConnection();
                // Stored before the blocking calls so that pause on another thread can disconnect
                // it.
                connection = conn;
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (!TextUtils.isEmpty(referer)) {
                    conn.setRequestProperty("Referer", referer);
                }
                if (!TextUtils.isEmpty(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                httpStatus = conn.getResponseCode();
                // Stopped while connecting: the task ends with no callback.
                if (stopped) {
                    conn.disconnect();
                    return;
                }
                // The owner may call setFinalCacheDir or setFinalCacheFile here; getCacheFile is
                // read only after this returns.
                owner.onCacheInfo(this);
                // Any status outside 2xx, such as 404, ends the task with code 404 and the message
                // "HTTP 404".
                if (httpStatus < 200 || httpStatus >= 300) {
                    conn.disconnect();
                    owner.onCacheError(this, httpStatus, "HTTP " + httpStatus);
                    return;
                }
                // -1 when the server sends no length; then no percentages are reported and the
                // length check below is skipped.
                long total = conn.getContentLengthLong();
                File dest = new File(getCacheFile());
                dest.getParentFile().mkdirs();
                part = new File(dest.getPath() + ".part");
                InputStream in = conn.getInputStream();
                OutputStream out;
                // If the part file cannot be opened, the input stream and connection are closed
                // before the exception goes on to the outer catch.
                try {
                    out = new FileOutputStream(part);
                } catch (IOException e) {
                    in.close();
                    conn.disconnect();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        if (total > 0) {
                            // For example 4096 of 10000 bytes gives 40; a percent is sent only
                            // when it changes and stays below 100, so 100 comes only after the
                            // rename.
                            int percent = (int) (downloaded * 100 / total);
                            if (percent != progress && percent < 100) {
                                progress = percent;
                                owner.onCacheProgress(this, progress, downloaded, (int) total);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                    conn.disconnect();
                }
                // Stopped mid-read: the partial file is dropped and the owner hears nothing.
                if (stopped) {
                    part.delete();
                    return;
                }
                // A known length that was not reached, e.g. a connection closed after 6000 of
                // 10000 bytes, yields "got 6000 of 10000 bytes".
                if (total >= 0 && downloaded != total) {
                    part.delete();
                    owner.onCacheError(this, -1, "got " + downloaded + " of " + total + " bytes");
                    return;
                }
                // Renaming last means the final file appears only once it is complete.
                if (!part.renameTo(dest)) {
                    part.delete();
                    owner.onCacheError(this, -1, "cannot write " + dest);
                    return;
                }
                progress = 100;
                // The byte count stands in as the total, which gives the real size even when the
                // server sent no length.
                owner.onCacheProgress(this, 100, downloaded, (int) downloaded);
                owner.onCacheCompletion(this, downloaded, downloaded, true);
            } catch (IOException e) {
                // part is still null when the failure came before the part file was named.
                if (part != null) {
                    part.delete();
                }
                // The disconnect in pause makes a read throw; the stop flag keeps that from being
                // reported as an error.
                if (!stopped) {
                    owner.onCacheError(this, -1, String.valueOf(e));
                }
            }
        }

        @Override
        public int getHttpStatus() {
            return httpStatus;
        }

        @Override
        public void setFinalCacheDir(String dir) {
            finalDir = dir;
        }

        @Override
        public void setFinalCacheFile(String name) {
            finalName = name;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public long getDownloadedSize() {
            return downloaded;
        }

        @Override
        public String getCacheFile() {
            return new File(finalDir, finalName).getAbsolutePath();
        }

        /** Stops the download; the part already written is dropped. */
        @Override
        public void pause(boolean byUser) {
            // Set before the disconnect so the download thread sees it once its read fails.
            stopped = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
