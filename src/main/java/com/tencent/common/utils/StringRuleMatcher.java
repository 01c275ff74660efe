package com.tencent.common.utils;

import java.util.ArrayList;
import java.util.List;

/** Matches a string against a list of rules; a rule is a literal in which '*' stands for any run of characters. */
public class StringRuleMatcher {
    private final List<String> rules;

    public StringRuleMatcher(List<String> rules) {
        this.rules = rules == null ? new ArrayList<String>() : new ArrayList<String>(rules);
    }

    public boolean matches(String value) {
        if (value == null) {
            return false;
        }
        for (String rule : rules) {
            if (globMatches(rule, 0, value, 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean globMatches(String rule, int r, String value, int v) {
        if (r == rule.length()) {
            return v == value.length();
        }
        char c = rule.charAt(r);
        if (c == '*') {
            for (int i = v; i <= value.length(); i++) {
                if (globMatches(rule, r + 1, value, i)) {
                    return true;
                }
            }
            return false;
        }
        return v < value.length() && value.charAt(v) == c && globMatches(rule, r + 1, value, v + 1);
    }
}
