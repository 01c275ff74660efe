package com.tencent.mtt.external.audiofm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.db.pub.DownloadRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FM pages' data: downloaded albums ({@link DownloadRecord} rows) and the user's plays
 * ({@link UserPlayRecord} rows), kept in the database {@code audiofm.db}. Queries answer on the main thread.
 * The FM server's catalogue is not reached, so queries read local rows alone.
 */
public class AudioFMManager {
    public interface AudioFMPlayListener {
        void onPlayProgress(int playerId, boolean isPlaying, int playDuration, int playProgress, boolean isDownloadSuccess);
    }

    public interface AudioFMStateListener {
        void onDataChanged(boolean success, int playerId, int dataChange);
    }

    /** Events passed to state listeners (second argument) when a play was stored: the recent plays and the history. */
    public static final int CHANGE_RECORDS = 1;
    public static final int CHANGE_HISTORY = 10;
    /** How many recent plays the "mine" tab's record section shows. */
    static final int RECENT_RECORDS = 3;

    static final String DB_NAME = "audiofm.db";
    private static final String DOWNLOAD_COLUMNS =
            "id,name,title,path,size,sizeText,speed,progress,status,description,duration,source,createTime";

    private final List<AudioFMStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<AudioFMPlayListener> playListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SQLiteOpenHelper helper;
    private volatile int changed;

    protected AudioFMManager() {
    }

    public static AudioFMManager getInstance() {
        return com.tencent.mtt.external.audiofm.core.AudioFMManager.getInstance();
    }

    /** The FM database, shared by the download store. */
    public synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(ContextHolder.getAppContext(), DB_NAME, null, 2) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE download_record (id TEXT PRIMARY KEY, name TEXT, title TEXT, path TEXT,"
                            + " size INTEGER, sizeText TEXT, speed INTEGER, progress INTEGER, status TEXT,"
                            + " description TEXT, duration INTEGER, source TEXT, createTime INTEGER)");
                    db.execSQL("CREATE TABLE play_record (trackId TEXT PRIMARY KEY, playTime INTEGER)");
                    onUpgrade(db, 1, 2);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (oldVersion < 2) {
                        db.execSQL("CREATE TABLE audio_record (fmId TEXT, albumId TEXT, trackId TEXT, title TEXT,"
                                + " size INTEGER, duration INTEGER, ord INTEGER, downloadState INTEGER, PRIMARY KEY (fmId, trackId))");
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public void addStateListener(AudioFMStateListener l) {
        if (!stateListeners.contains(l)) stateListeners.add(l);
    }

    public void removeStateListener(AudioFMStateListener l) {
        stateListeners.remove(l);
    }

    public void addPlayListener(AudioFMPlayListener l) {
        if (!playListeners.contains(l)) playListeners.add(l);
    }

    public void removePlayListener(AudioFMPlayListener l) {
        playListeners.remove(l);
    }

    /** Stores the play (one row a track, the latest time) and tells state listeners that the history changed. */
    public void addPlayRecord(UserPlayRecord record) {
        ContentValues values = new ContentValues();
        values.put("trackId", record.trackId);
        values.put("playTime", record.playTime > 0 ? record.playTime : System.currentTimeMillis());
        db().insertWithOnConflict("play_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        changed = -1;
        for (AudioFMStateListener l : stateListeners) {
            l.onDataChanged(true, CHANGE_RECORDS, 0);
            l.onDataChanged(true, CHANGE_HISTORY, 0);
        }
    }

    /** The plays, latest first (one row a track). */
    public List<com.tencent.mtt.browser.db.user.PlayRecord> getHistory() {
        return readPlays(null);
    }

    /** The latest few plays. */
    public List<com.tencent.mtt.browser.db.user.PlayRecord> getRecords() {
        return readPlays(String.valueOf(RECENT_RECORDS));
    }

    private List<com.tencent.mtt.browser.db.user.PlayRecord> readPlays(String limit) {
        List<com.tencent.mtt.browser.db.user.PlayRecord> rows = new ArrayList<>();
        try (Cursor c = db().query("play_record", new String[] { "trackId", "playTime" }, null, null, null, null,
                "playTime DESC", limit)) {
            while (c.moveToNext()) {
                com.tencent.mtt.browser.db.user.PlayRecord r = new com.tencent.mtt.browser.db.user.PlayRecord();
                r.trackId = c.getString(0);
                r.playTime = c.getLong(1);
                rows.add(r);
            }
        }
        return rows;
    }

    /** Whether data of the given kinds (bits) changed since the last setChanged(false). */
    public boolean checkChanged(int kinds) {
        return (changed & kinds) != 0;
    }

    public void setChanged(boolean all) {
        changed = all ? -1 : 0;
    }

    /** Sets or clears the history's kind bit (2) alone; the downloads' bit (8) stays. */
    public synchronized void setHistoryChanged(boolean historyChanged) {
        changed = historyChanged ? changed | 2 : changed & ~2;
    }

    /** Sign-in callbacks go to the account service. */
    public void addLoginCallback(com.tencent.mtt.base.account.facade.LoginCallback callback) {
        accounts().addLoginCallback(callback);
    }

    public void removeLoginCallback(com.tencent.mtt.base.account.facade.LoginCallback callback) {
        accounts().removeLoginCallback(callback);
    }

    private static com.tencent.mtt.base.account.facade.IAccountService accounts() {
        return com.tencent.mtt.qbcontext.core.QBContext.getInstance()
                .getService(com.tencent.mtt.base.account.facade.IAccountService.class);
    }

    /** Downloaded albums whose id is the query (see AudioFMUtils.buildQuery), answered through onTrackListLoaded. */
    public <T> void queryTracks(String query, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        final ArrayList<DownloadRecord> rows = readDownloads("id = ?", new String[] { query });
        mainHandler.post(() -> callback.onTrackListLoaded(true, cast(rows), false));
    }

    /** Downloaded albums whose id is one of the ids, answered through onTrackListLoaded. */
    public <T> void queryTracks(List<String> ids, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        StringBuilder where = new StringBuilder("id IN (");
        for (int i = 0; i < ids.size(); i++) where.append(i == 0 ? "?" : ",?");
        final ArrayList<DownloadRecord> rows = readDownloads(where.append(')').toString(), ids.toArray(new String[0]));
        mainHandler.post(() -> callback.onTrackListLoaded(true, cast(rows), false));
    }

    /** The download rows of the given ids, answered through onRecordsLoaded. */
    public <T> void queryRecords(List<String> ids, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        StringBuilder where = new StringBuilder("id IN (");
        for (int i = 0; i < ids.size(); i++) where.append(i == 0 ? "?" : ",?");
        final ArrayList<DownloadRecord> rows = readDownloads(where.append(')').toString(), ids.toArray(new String[0]));
        mainHandler.post(() -> callback.onRecordsLoaded(true, cast(rows), true));
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> cast(ArrayList<DownloadRecord> rows) {
        return (ArrayList<T>) rows;
    }

    private ArrayList<DownloadRecord> readDownloads(String where, String[] args) {
        ArrayList<DownloadRecord> rows = new ArrayList<>();
        try (Cursor c = db().query("download_record", DOWNLOAD_COLUMNS.split(","), where, args, null, null, "createTime")) {
            while (c.moveToNext()) {
                DownloadRecord r = new DownloadRecord();
                r.id = c.getString(0);
                r.name = c.getString(1);
                r.title = c.getString(2);
                r.path = c.getString(3);
                r.size = c.getLong(4);
                r.sizeText = c.getString(5);
                r.speed = c.getLong(6);
                r.progress = c.getInt(7);
                r.status = c.getString(8);
                r.description = c.getString(9);
                r.duration = c.getLong(10);
                r.source = c.getString(11);
                r.createTime = c.getLong(12);
                rows.add(r);
            }
        }
        return rows;
    }
}
