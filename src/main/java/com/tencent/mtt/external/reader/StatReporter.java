package com.tencent.mtt.external.reader;

/** The reader's name for {@link com.tencent.mtt.external.audio.StatReporter}: one key recorded per report. */
public final class StatReporter {
    public static void report(String item) {
        com.tencent.mtt.external.audio.StatReporter.report(item);
    }
}
