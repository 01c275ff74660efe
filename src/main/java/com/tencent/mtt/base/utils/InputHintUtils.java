package com.tencent.mtt.base.utils;

import com.tencent.mtt.settings.AppPreferences;

/** Whether the search field shows its action hints (a setting, on unless turned off). */
public final class InputHintUtils {
    public static final String KEY_INPUT_HINT = "key_input_hint_enabled";

    private InputHintUtils() {
    }

    public static boolean isHintEnabled() {
        return AppPreferences.getInstance().getBoolean(KEY_INPUT_HINT, true);
    }
}
