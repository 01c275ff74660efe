/*
 * Fetches one template file by url into a hidden ".facechange" folder under the browser directory,
 * naming the file after the MD5 of the url, through the cache task manager from the video service.
 * Progress, completion and failure are relayed to a weakly held CacheListener. The expected order
 * is construct, setListener, then startDownload. A file that is already cached is reported
 * synchronously inside startDownload, whereas a missing manager is reported later on the main
 * thread. The manager then drives the owner callbacks below, which keep wonderTask and the
 * completed flag current; stopDownload detaches the listener and stops any created task.
 */
package com.tencent.mtt.video.editor.facechange2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTask;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskOwner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TemplateCacheTask implements IWonderCacheTaskOwner {
    public static interface CacheListener {
        /**
         * When progress is reported from onWonderCacheTaskCreated, total is passed as -1 because
         * the size is not yet known there.
         */
        void onTaskComplete(String url, String path);
        void onTaskFailed(String url);
        void onTaskProgress(String url, int percent, long received, int total);
    }

    String url = "";
    /**
     * Set once the file is known to be whole; onCacheCompletion checks it so completion is
     * reported at most once per object.
     */
    boolean completed = false;
    File cacheFile = null;
    /**
     * Held weakly so this task does not keep its listener alive; once the listener is collected,
     * every callback is silently dropped.
     */
    WeakReference<CacheListener> listener = null;
    IWonderCacheTask wonderTask;

    public TemplateCacheTask(String u) {
        url = u;

        File tmpDir = new File(FileUtils.getQQBrowserDir() + "/.facechange/");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        // the cached file is named after the MD5 of its url
        cacheFile = new File(tmpDir, Md5Utils.getMD5(url));
    }

    /**
     * If the cache file already exists, completion is reported at once and null is returned.
     * Otherwise a task is created through the cache task manager and returned. A null result
     * means "already cached", or, when no task manager is available, a failure that is then
     * reported to the listener.
     */
    public IWonderCacheTask startDownload() {
        IWonderCacheTask task = null;
        // On this path the listener is called synchronously, so it is only heard if setListener
        // ran before startDownload.
        if (cacheFile.exists()) {
            if (listener != null) {
                CacheListener cl = listener.get();
                if (cl != null) {
                    cl.onTaskComplete(url, cacheFile.getAbsolutePath());
                }
            }
            completed = true;
        } else {
            IWonderCacheTaskMgr taskMgr = getTaskMgr();
            if (taskMgr == null) {
                // Posted, so that a listener set right after this call (as TaskManager does) hears it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            CacheListener cl = listener.get();
                            if (cl != null) {
                                cl.onTaskFailed(url);
                            }
                        }
                    }
                });
                return null;
            }
            Bundle extendOptions = new Bundle();

            HashMap<String, String> header = new HashMap<String, String>();
            // This object is registered as the task's owner, which is how the owner callbacks
            // below receive the task's events.
            wonderTask = taskMgr.createCacheTask(-1, url, "", "", header,
                    this, extendOptions);
            task = wonderTask;
        }
        return task;
    }

    public void setListener(CacheListener l) {
        listener = new WeakReference<CacheListener>(l);
    }

    IWonderCacheTaskMgr getTaskMgr() {
        IVideoService service = QBContext.getInstance().getService(IVideoService.class);
        return service != null ? service.getWonderCacheTaskMgr() : null;
    }

    public void stopDownload() {
        // Replaced with an empty reference rather than null, so any callback that still arrives
        // finds get() null and reports nothing.
        listener = new WeakReference<CacheListener>(null);
        if (wonderTask != null) {
            IWonderCacheTaskMgr taskMgr = getTaskMgr();
            if (taskMgr != null) {
                taskMgr.stopCacheTask(wonderTask, this);
            }
        }
    }

    @Override
    public boolean canMemoryCache() {
        return false;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getFilePath() {
        return cacheFile.getAbsolutePath();
    }

    @Override
    public String getJumpUrl(String mimeType) {
        return "";
    }

    protected int httpStatus = -1;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public void onCacheCompletion(IWonderCacheTask task, long totalSize,
            long cachedSize, boolean isDownloadStream) {
        // A completion counts only for a download stream whose cached size equals a non-zero
        // total. For example, 5000000 of 5000000 is reported, while 0 of 0 or 4999999 of 5000000
        // is ignored.
        if (isDownloadStream && !completed && cachedSize != 0
                && cachedSize == totalSize) {
            completed = true;
            if (listener != null) {
                CacheListener cl = listener.get();
                if (cl != null) {
                    cl.onTaskComplete(url, cacheFile.getAbsolutePath());
                }
            }
            // The task is stopped once the file is whole, so the manager stops running it.
            if (wonderTask != null) {
                IWonderCacheTaskMgr taskMgr = getTaskMgr();
                if (taskMgr != null) {
                    taskMgr.stopCacheTask(wonderTask, this);
                }
            }
        }
    }

    @Override
    public void onCacheError(IWonderCacheTask task, final int err,
            String errDesc) {
        // The stop is posted to the main thread. If stopCacheTask returns false or no manager
        // exists, the task is paused instead. The listener below is told of the failure on the
        // calling thread, before the posted step runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean s = false;
                IWonderCacheTaskMgr taskMgr = getTaskMgr();
                if (taskMgr != null && wonderTask != null) {
                    s = taskMgr.stopCacheTask(wonderTask, TemplateCacheTask.this);
                }
                if (!s && wonderTask != null) {
                    wonderTask.pause(false);
                }
            }
        });
        if (listener != null) {
            CacheListener cl = listener.get();
            if (cl != null) {
                cl.onTaskFailed(url);
            }
        }
    }

    @Override
    public void onCacheInfo(IWonderCacheTask task) {
        httpStatus = task.getHttpStatus();
        if (task != null) {
            FileUtils.getExternalAvailableQQBrowserDirForDownload();
            // The task's final output is pointed at cacheFile's folder and name, so the file that
            // startDownload checks with exists() is the one the download writes.
            task.setFinalCacheDir(cacheFile.getParent());
            task.setFinalCacheFile(cacheFile.getName());
        }
    }

    @Override
    public void onCacheProgress(IWonderCacheTask task, final int progress,
            long cachedSize, int totalSize) {
        if (listener != null) {
            CacheListener cl = listener.get();
            if (cl != null) {
                cl.onTaskProgress(url, progress, cachedSize, totalSize);
            }
        }
    }

    @Override
    public final boolean supportParallelDownload() {
        return false;
    }

    @Override
    public void onWonderCacheTaskCreated(IWonderCacheTask task) {
        // The handle is stored before the info and progress calls, because onCacheCompletion and
        // onCacheError act on wonderTask.
        wonderTask = task;
        if (wonderTask != null) {
            onCacheInfo(wonderTask);
            onCacheProgress(wonderTask, wonderTask.getProgress(),
                    wonderTask.getDownloadedSize(), -1);
            // A task already at 100 percent is reported with the task's own cache file path, which
            // can differ from getFilePath(). The completed flag is set on this path too.
            if (wonderTask.getProgress() == 100) {
                completed = true;
            }
            if (wonderTask.getProgress() == 100 && listener != null) {
                CacheListener cl = listener.get();
                if (cl != null) {
                    cl.onTaskComplete(url, wonderTask.getCacheFile());
                }
            }
        } else {
            // A null task is treated as an error. The posted stop finds wonderTask null and does
            // nothing, and the listener receives onTaskFailed.
            onCacheError(wonderTask, -1, "");
        }
    }
}
