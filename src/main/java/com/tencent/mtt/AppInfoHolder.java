/*
 * Maps an id to one of the app's identity strings, read from the config service.
 */
package com.tencent.mtt;

import com.tencent.mtt.businesscenter.facade.IConfigService;
import com.tencent.mtt.qbcontext.core.QBContext;

/** The app's identity strings by id, as the config service gives them. */
public class AppInfoHolder {
    public enum AppInfoID {
        APP_INFO_QUA2_3
    }

    public static String getAppInfoByID(AppInfoID id) {
        IConfigService config = QBContext.getInstance().getService(IConfigService.class);
        // With no config service, or an id without a case, the result is an empty string rather
        // than null.
        if (config == null) {
            return "";
        }
        switch (id) {
            case APP_INFO_QUA2_3:
                return config.getQUA2_V3();
            default:
                return "";
        }
    }
}
