package com.tencent.mtt.base.task;

/** A unit of background work on a url; its observers are told of its steps. */
public abstract class Task {
    protected String taskUrl;

    public String getTaskUrl() {
        return taskUrl;
    }
}
