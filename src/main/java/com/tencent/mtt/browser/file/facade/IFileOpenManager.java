package com.tencent.mtt.browser.file.facade;

import com.tencent.common.manifest.annotation.Service;

/** Opens a file with the app the system has for its type. */
@Service
public interface IFileOpenManager {
    void openFile(String path);
}
