package com.tencent.mtt.browser.file.facade;

import MTT.CommMsg;

/** Offline downloads into the user's Weiyun cloud drive. */
public interface IWeiyunofflineManager {
    void processDownloadMsg(CommMsg msg);

    void addDownloadTask(String url, String fileName, String savePath, long fileSize);
}
