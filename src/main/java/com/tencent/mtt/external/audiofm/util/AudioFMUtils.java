package com.tencent.mtt.external.audiofm.util;

import com.tencent.mtt.base.stat.StatManager;

/** Helpers of the FM pages. */
public final class AudioFMUtils {
    private AudioFMUtils() {
    }

    /** Counts one page opened among the FM pages. */
    public static void trackPageView() {
        StatManager.getInstance().userBehaviorStatistics("XTFM_PV");
    }

    /** The download query of an album: its id without surrounding blanks. */
    public static String buildQuery(String albumId) {
        return albumId == null ? "" : albumId.trim();
    }
}
