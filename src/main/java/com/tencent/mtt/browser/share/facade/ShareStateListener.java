package com.tencent.mtt.browser.share.facade;

/** Told about shares the share service runs. */
public interface ShareStateListener {
    void onShareInfoUpdated();

    /** resultCode 0: the share was handed to the target app; -1: no app took it. */
    void onShareFinished(int shareType, int resultCode);
}
