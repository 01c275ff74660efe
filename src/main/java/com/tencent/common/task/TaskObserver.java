package com.tencent.common.task;

import com.tencent.mtt.base.task.Task;

/** Told when a task queued on the TaskEngine has finished (its result may be empty on failure). */
public interface TaskObserver {
    void onTaskCompleted(Task task);
}
