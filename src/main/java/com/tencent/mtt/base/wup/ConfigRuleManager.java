package com.tencent.mtt.base.wup;

import android.text.TextUtils;

import com.tencent.common.utils.StringRuleMatcher;
import com.tencent.mtt.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule lists of the server's configuration, by numeric type. The list of a type is kept in the
 * settings store under "config_rule_" + type, one rule a line; a type never received is empty.
 */
public class ConfigRuleManager {
    public static final String KEY_PREFIX = "config_rule_";

    private static ConfigRuleManager instance;

    private ConfigRuleManager() {
    }

    public static synchronized ConfigRuleManager getInstance() {
        if (instance == null) {
            instance = new ConfigRuleManager();
        }
        return instance;
    }

    public List<String> getStringList(int type) {
        List<String> list = new ArrayList<String>();
        String stored = AppPreferences.getInstance().getString(KEY_PREFIX + type, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String line : stored.split("\n")) {
                if (line.trim().length() > 0) {
                    list.add(line.trim());
                }
            }
        }
        return list;
    }

    public StringRuleMatcher getRuleMatcher(int type) {
        return new StringRuleMatcher(getStringList(type));
    }
}
