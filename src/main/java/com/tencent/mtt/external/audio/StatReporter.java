/*
 * Forwards stat keys to the StatManager singleton; each overload records one string, and any
 * second value is appended straight onto the key.
 */
package com.tencent.mtt.external.audio;

import com.tencent.mtt.base.stat.StatManager;

public final class StatReporter {

    public static void report(String item) {
        StatManager.getInstance().record(item);
    }

    public static void report(String item, int content) {
        // The int is concatenated, so report("XTFM", 9) records "XTFM9".
        StatManager.getInstance().record(item + content);
    }

    public static void reportWithIndex(String item, int index) {
        report(item, index);
    }

    public static void report(String item, String content) {
        StatManager.getInstance().record(item + content);
    }
}
