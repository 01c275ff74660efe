package com.tencent.mtt.external.audiofm.util;

import com.tencent.mtt.base.stat.StatManager;

import java.util.Locale;

/** Helpers of the FM pages. */
public class AudioFMUtils {
    protected AudioFMUtils() {
    }

    /** Counts one page opened among the FM pages. */
    public static void trackPageView() {
        StatManager.getInstance().userBehaviorStatistics("XTFM_PV");
    }

    /** The download query of an album: its id without surrounding blanks. */
    public static String buildQuery(String albumId) {
        return albumId == null ? "" : albumId.trim();
    }

    /** A byte count as shown in the download lists: "512B", "3.5K", "10.2M". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(0, bytes) + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    /** A length in seconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
