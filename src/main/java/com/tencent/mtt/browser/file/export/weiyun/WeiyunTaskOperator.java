package com.tencent.mtt.browser.file.export.weiyun;

/** Pauses a running task and resumes a paused one. */
public interface WeiyunTaskOperator {
    void toggleTask(WeiyunTask task);
}
