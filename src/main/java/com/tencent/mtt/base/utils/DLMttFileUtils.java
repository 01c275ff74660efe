package com.tencent.mtt.base.utils;

import com.tencent.mtt.browser.setting.manager.UserSettingManager;

/**
 * Download file helpers. sDownloadSdcardValue is the download location (0 phone storage, 1 or 2 the
 * card), read from the store it is saved in; whoever saves a new choice sets it too.
 */
public class DLMttFileUtils {
    public static int sDownloadSdcardValue = UserSettingManager.getInstance().getDownloadSdcardSetting();
}
