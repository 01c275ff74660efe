/*
 * Writes the save-traffic switch into the shared AppPreferences store. The service keeps no state
 * of its own, so every instance reads and writes the same preference.
 */
package com.tencent.mtt.external.setting;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.external.setting.facade.IBusinessSettingService;
import com.tencent.mtt.settings.AppPreferences;

/** The settings switches, kept in the one settings store. */
@ServiceImpl(service = IBusinessSettingService.class, createMethod = CreateMethod.NEW)
public class BusinessSettingService implements IBusinessSettingService {
    @Override
    public void setSaveTrafficMode(boolean on) {
        AppPreferences.getInstance().setBoolean(AppPreferences.KEY_SAVE_TRAFFIC_MODE, on);
    }
}
