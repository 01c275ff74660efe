package com.tencent.mtt.browser.file.facade;

import com.tencent.common.manifest.annotation.Service;

/** The file manager: how far the user has come in its guide through the menu's download item. */
@Service
public interface IFileManager {
    int getMenuClickState();

    void setMenuClickState(int state);
}
