package com.tencent.mtt.external.setting.facade;

import com.tencent.common.manifest.annotation.Service;

/** Switches of the browser's settings. */
@Service
public interface IBusinessSettingService {
    /** Turns save-traffic mode on or off (read back with AppPreferences.isSaveTrafficMode). */
    void setSaveTrafficMode(boolean on);
}
