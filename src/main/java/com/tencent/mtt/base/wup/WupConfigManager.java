package com.tencent.mtt.base.wup;

import android.text.TextUtils;

import com.tencent.mtt.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Configuration lists by number. The server that hands them out is not reached here: a list is
 * what the settings store holds under "wup_config_list_" + number, one entry a line.
 */
public class WupConfigManager {
    private static WupConfigManager instance;

    public static synchronized WupConfigManager getInstance() {
        if (instance == null) {
            instance = new WupConfigManager();
        }
        return instance;
    }

    /** The list's entries; null when the store holds none. */
    public ArrayList<String> getStringList(int id) {
        String value = AppPreferences.getInstance().getString("wup_config_list_" + id, null);
        return TextUtils.isEmpty(value) ? null : new ArrayList<>(Arrays.asList(value.split("\n")));
    }
}
