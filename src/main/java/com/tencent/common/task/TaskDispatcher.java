package com.tencent.common.task;

/** TaskRunner under the name the face-merge code uses. */
public class TaskDispatcher extends TaskRunner {
}
