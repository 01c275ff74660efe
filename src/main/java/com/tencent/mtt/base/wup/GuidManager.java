package com.tencent.mtt.base.wup;

import com.tencent.mtt.settings.AppPreferences;

import java.util.UUID;

/** The install's GUID: 32 hex digits, made on first use and kept in the app settings. */
public class GuidManager {
    private static final String KEY_GUID = "key_guid";
    private static final GuidManager INSTANCE = new GuidManager();

    public static GuidManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getGuid() {
        String guid = AppPreferences.getInstance().getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            AppPreferences.getInstance().setString(KEY_GUID, guid);
        }
        return guid;
    }
}
