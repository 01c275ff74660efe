package com.tencent.mtt.browser.file.export.weiyun;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The task views, each under the id of the task it shows; tells them when the tasks change. */
public class WeiyunTaskNotifier {
    public static final WeiyunTaskNotifier instance = new WeiyunTaskNotifier();

    private final Map<WeiyunTaskListener, Long> listeners = new ConcurrentHashMap<>();

    /** A view shows one task: binding it to another drops the first. */
    void bind(long taskId, WeiyunTaskListener listener) {
        listeners.put(listener, taskId);
    }

    void unbind(WeiyunTaskListener listener) {
        listeners.remove(listener);
    }

    public void notifyTaskChanged() {
        for (WeiyunTaskListener listener : listeners.keySet()) {
            listener.onTaskChanged();
        }
    }

    public void notifyTaskUpdated(WeiyunTask task) {
        for (Map.Entry<WeiyunTaskListener, Long> e : listeners.entrySet()) {
            if (e.getValue() == task.taskId) e.getKey().onTaskUpdated(task);
        }
    }
}
