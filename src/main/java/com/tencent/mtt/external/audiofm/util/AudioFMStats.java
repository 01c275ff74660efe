package com.tencent.mtt.external.audiofm.util;

import com.tencent.mtt.external.audio.StatReporter;

/** FM page stats; the same reports as the audio player's {@link StatReporter}. */
public final class AudioFMStats {
    private AudioFMStats() {
    }

    public static void report(String item) {
        StatReporter.report(item);
    }
}
