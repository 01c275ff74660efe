package com.tencent.mtt.browser.file.facade;

import android.os.Bundle;

import com.tencent.common.manifest.annotation.Service;

/** Opens a file with the app the system has for its type. */
@Service
public interface IFileOpenManager {
    void openFile(String path);

    /** The file fileName in folder, of download task taskId, opened by the caller from (11: the download prompts). */
    void openFile(String folder, String fileName, String taskId, int from, String mimeType, Bundle extras);
}
