package com.tencent.mtt.external.audiofm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.browser.db.user.AudioFavoriteBean;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audiofm.MTT.stTrackIdItem;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** Helpers of the FM pages. */
public class AudioFMUtils {
    private static final String DOWNLOAD_QUERY = "download:";

    protected AudioFMUtils() {
    }

    /** Counts one page opened among the FM pages. */
    public static void trackPageView() {
        StatManager.getInstance().userBehaviorStatistics("XTFM_PV");
    }

    /** The query of an album's downloads (see AudioFMManager.queryTracks): its id, without surrounding blanks, marked as such. */
    public static String buildQuery(String albumId) {
        return DOWNLOAD_QUERY + (albumId == null ? "" : albumId.trim());
    }

    /** The album of a query made by {@link #buildQuery}; null for any other query. */
    public static String albumOfQuery(String query) {
        return query != null && query.startsWith(DOWNLOAD_QUERY) ? query.substring(DOWNLOAD_QUERY.length()) : null;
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

    /** A stored time in milliseconds; times kept in seconds (before 2001-09-09 as milliseconds) are converted. */
    public static long getTimeMillis(long time) {
        return time < 1000000000000L ? time * 1000 : time;
    }

    public static ArrayList<stTrackIdItem> toTrackIdList(stTrackIdItem track) {
        return new ArrayList<>(Collections.singletonList(track));
    }

    /** A track named by its id alone (the history keeps one row a track). */
    public static ArrayList<stTrackIdItem> toTrackIdList(String trackId) {
        return toTrackIdList(new stTrackIdItem("", trackId));
    }

    /** Fills the row with the FM server's track. */
    public static <T extends AudioFavoriteBean> T toRecord(stTrackInfo track, T record) {
        record.albumId = track.albumId;
        record.trackId = track.trackId;
        record.title = track.title;
        record.url = track.url;
        return record;
    }

    /** Offers the downloaded track's file to the apps that take audio. */
    public static void shareRecord(String fmId, AudioRecord record) {
        String path = AudioFMDownloadManager.getInstance().getTrackPath(fmId, record.trackId);
        Context main = FunctionWindowManager.getInstance().getMainActivity();
        Context context = main != null ? main : ContextHolder.getAppContext();
        QBContext.getInstance().getService(IShare.class).sendFilesUsingLocalApps(context, new String[] { path }, "audio/*");
    }

    /** Asks the launcher to pin a shortcut, named by the track, that opens the FM pages. */
    public static void createShortcut(AudioFavoriteBean record) {
        Context context = ContextHolder.getAppContext();
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        if (shortcuts == null || !shortcuts.isRequestPinShortcutSupported()) {
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://ext/audiofm"), context, MainActivity.class);
        open.putExtra("url", "qb://ext/audiofm");
        String label = TextUtils.isEmpty(record.title) ? record.trackId : record.title;
        shortcuts.requestPinShortcut(new ShortcutInfo.Builder(context, "audiofm_" + record.albumId + "_" + record.trackId)
                .setShortLabel(label).setIntent(open).build(), null);
    }

    /** Opens the address in the browser's windows. */
    public static void openUrl(Context context, String url, JSONObject extras) {
        new UrlRequest(url).load();
    }
}
