/*
 * Adapts a task-manager job, named by taskKey, to the plugin prepare interface. prepare starts the
 * job and subscribes to its events. Each event whose id matches taskKey goes to the stored
 * listener as result 0 on completion, -1 on failure, or a download progress update. isReady and
 * getLocalPath read the job's state straight from the manager, and removeTask cancels it.
 */
package com.tencent.mtt.video.editor.plugin.prepare;

import android.text.TextUtils;

import com.tencent.common.task.TaskRunner;
import com.tencent.mtt.video.browser.export.engine.IPluginPrepareListener;
import com.tencent.mtt.video.editor.app.plugin.PluginPreparable;
import com.tencent.mtt.video.editor.facechange2.TemplateCacheTask;
import com.tencent.mtt.video.editor.facemerge.TaskManager;

import java.util.concurrent.Callable;

public class ModelDownloadTask implements PluginPreparable, TemplateCacheTask.CacheListener {

    /**
     * Empty until setTaskKey; it is the id used for every manager call and the url reported to the
     * listener.
     */
    String taskKey = "";
    private IPluginPrepareListener listener;

    @Override
    public String getUrl() {
        return taskKey;
    }

    @Override
    public void clearListener(IPluginPrepareListener l) {
        listener = null;
    }

    public void setTaskKey(String key) {
        taskKey = key;
    }

    @Override
    public void prepare(IPluginPrepareListener l) {
        listener = l;
        TaskManager.getInstance().startTask(taskKey);
        TaskManager.getInstance().addListener(this, taskKey);
    }

    public boolean isReady() {
        return TaskManager.getInstance().isTaskFinished(taskKey);
    }

    public void removeTask() {
        // Cancellation runs on a background thread, so this returns before the job is actually
        // cancelled.
        TaskRunner.postToBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                TaskManager.getInstance().cancelTask(taskKey);
                return null;
            }
        });
    }

    public String getLocalPath() {
        return TaskManager.getInstance().getTaskResult(taskKey);
    }

    @Override
    public void onTaskComplete(String id, String path) {
        // TextUtils.equals is null-safe; events for other jobs sharing this manager are ignored.
        if (TextUtils.equals(taskKey, id) && listener != null) {
            listener.onPluginPrepareFinished(getUrl(), null, 0, 0, null);
        }
    }

    @Override
    public void onTaskFailed(String id) {
        if (TextUtils.equals(taskKey, id) && listener != null) {
            listener.onPluginPrepareFinished(getUrl(), null, -1, 0, null);
        }
    }

    @Override
    public void onTaskProgress(String id, int progress, long totalSize, int status) {
        if (TextUtils.equals(taskKey, id) && listener != null) {
            listener.onPluginDownloadProgress("video_download", status, progress);
        }
    }
}
