package com.tencent.mtt.browser.file.export.weiyun;

/** Told when the Weiyun tasks change (any thread). */
public interface WeiyunTaskListener {
    void onTaskChanged();

    void onTaskUpdated(WeiyunTask task);
}
