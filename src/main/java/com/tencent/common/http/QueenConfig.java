package com.tencent.common.http;

import com.tencent.mtt.settings.AppPreferences;

/** The carrier free-data ("queen") mode: on only when the setting says so. */
public final class QueenConfig {

    public static final String KEY_QUEEN_ENABLE = "key_queen_enable";

    private QueenConfig() {
    }

    public static boolean isQueenEnable() {
        return AppPreferences.getInstance().getBoolean(KEY_QUEEN_ENABLE, false);
    }
}
