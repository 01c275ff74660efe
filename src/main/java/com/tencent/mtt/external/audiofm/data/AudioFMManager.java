package com.tencent.mtt.external.audiofm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.browser.db.user.AudioFavoriteBean;
import com.tencent.mtt.browser.db.user.FavoriteRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audiofm.MTT.stTrackIdItem;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The FM pages' data, kept in the database {@code audiofm.db}: the user's plays ({@link UserPlayRecord} rows) and
 * favourites ({@link FavoriteRecord} rows); the downloaded albums come from {@link AudioFmDownloadStore}. An album's
 * tracks come from the FM server (WUP servant "audiofm", see {@link WUPTaskProxy}). Queries and requests answer
 * on the main thread; a request (add or remove favourites, remove plays) returns its id at once and is answered
 * to the play listeners as onPlayProgress(0, success, 0 or 2, id, true), then the data change to the state listeners.
 */
public class AudioFMManager {
    public interface AudioFMPlayListener {
        void onPlayProgress(int type, boolean success, int errorCode, int requestId, boolean done);
    }

    public interface AudioFMStateListener {
        void onDataChanged(boolean success, int event, int requestId);
    }

    /** Events passed to state listeners (second argument) when a play was stored: the recent plays and the history. */
    public static final int CHANGE_RECORDS = 1;
    public static final int CHANGE_HISTORY = 10;
    public static final int CHANGE_FAVORITES = 7;
    /** How many recent plays the "mine" tab's record section shows. */
    static final int RECENT_RECORDS = 3;

    static final String DB_NAME = "audiofm.db";

    private final List<AudioFMStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<AudioFMPlayListener> playListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextRequest = new AtomicInteger(1);
    private SQLiteOpenHelper helper;
    private volatile int changed;

    private static final AudioFMManager INSTANCE = new AudioFMManager();

    protected AudioFMManager() {
    }

    public static AudioFMManager getInstance() {
        return INSTANCE;
    }

    /** The FM database, shared by the download store. */
    public synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(ContextHolder.getAppContext(), DB_NAME, null, 3) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE download_record (id TEXT PRIMARY KEY, name TEXT, title TEXT, path TEXT,"
                            + " size INTEGER, sizeText TEXT, speed INTEGER, progress INTEGER, status TEXT,"
                            + " description TEXT, duration INTEGER, source TEXT, createTime INTEGER)");
                    db.execSQL("CREATE TABLE play_record (trackId TEXT PRIMARY KEY, playTime INTEGER)");
                    onUpgrade(db, 1, 3);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (oldVersion < 2) {
                        db.execSQL("CREATE TABLE audio_record (fmId TEXT, albumId TEXT, trackId TEXT, title TEXT,"
                                + " size INTEGER, duration INTEGER, ord INTEGER, downloadState INTEGER, PRIMARY KEY (fmId, trackId))");
                    }
                    if (oldVersion < 3) {
                        for (String column : new String[] { "albumId", "title", "url" }) {
                            db.execSQL("ALTER TABLE play_record ADD COLUMN " + column + " TEXT");
                        }
                        db.execSQL("CREATE TABLE favorite_record (albumId TEXT, trackId TEXT, title TEXT, url TEXT,"
                                + " addTime INTEGER, PRIMARY KEY (albumId, trackId))");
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
        ContentValues values = trackValues(record);
        values.put("playTime", record.playTime > 0 ? record.playTime : System.currentTimeMillis());
        db().insertWithOnConflict("play_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        changed = -1;
        notifyData(true, CHANGE_RECORDS, 0);
        notifyData(true, CHANGE_HISTORY, 0);
    }

    private static ContentValues trackValues(AudioFavoriteBean track) {
        ContentValues values = new ContentValues();
        values.put("albumId", track.albumId);
        values.put("trackId", track.trackId);
        values.put("title", track.title);
        values.put("url", track.url);
        return values;
    }

    private void notifyData(boolean success, int event, int id) {
        for (AudioFMStateListener l : stateListeners) {
            l.onDataChanged(success, event, id);
        }
    }

    /** Tells the play listeners how request id ended (on the main thread), then the state listeners what changed. */
    private void answer(final int id, final boolean success, final int... events) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AudioFMPlayListener l : playListeners) {
                    l.onPlayProgress(0, success, success ? 0 : 2, id, true);
                }
                for (int event : events) {
                    notifyData(success, event, id);
                }
            }
        });
    }

    /** Removes the plays of the tracks from the history; answered as a request. */
    public int removeHistory(List<stTrackIdItem> tracks) {
        int id = nextRequest.getAndIncrement();
        for (stTrackIdItem t : tracks) {
            db().delete("play_record", "trackId = ?", new String[] { t.trackId });
        }
        changed = -1;
        answer(id, true, CHANGE_RECORDS, CHANGE_HISTORY);
        return id;
    }

    /** The favourites, latest first. */
    public List<FavoriteRecord> getFavorites() {
        List<FavoriteRecord> rows = new ArrayList<>();
        try (Cursor c = db().query("favorite_record", new String[] { "albumId", "trackId", "title", "url" }, null, null,
                null, null, "addTime DESC, rowid DESC")) {
            while (c.moveToNext()) {
                FavoriteRecord r = new FavoriteRecord();
                r.albumId = c.getString(0);
                r.trackId = c.getString(1);
                r.title = c.getString(2);
                r.url = c.getString(3);
                rows.add(r);
            }
        }
        return rows;
    }

    /** Whether the track is a favourite. */
    public boolean hasTrack(String albumId, String trackId) {
        try (Cursor c = db().query("favorite_record", new String[] { "trackId" }, "albumId = ? AND trackId = ?",
                new String[] { albumId, trackId }, null, null, null)) {
            return c.moveToFirst();
        }
    }

    /** Keeps the tracks as favourites, with their titles and addresses as the FM server gives them; answered as a request. */
    public int requestAddTracks(List<stTrackIdItem> tracks) {
        final int id = nextRequest.getAndIncrement();
        WUPRequest request = new WUPRequest("audiofm", "getTracks");
        request.setClassLoader(AudioFMManager.class.getClassLoader());
        request.put("ids", new ArrayList<>(tracks));
        request.setRequestCallBack(new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase req, WUPResponseBase response) {
                ArrayList<stTrackInfo> found = tracksOf(response);
                if (found != null) {
                    for (stTrackInfo track : found) {
                        ContentValues values = trackValues(AudioFMUtils.toRecord(track, new FavoriteRecord()));
                        values.put("addTime", System.currentTimeMillis());
                        db().insertWithOnConflict("favorite_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    synchronized (AudioFMManager.this) {
                        changed |= 4;
                    }
                }
                answer(id, found != null && !found.isEmpty(), CHANGE_FAVORITES);
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase req) {
                answer(id, false, CHANGE_FAVORITES);
            }
        });
        WUPTaskProxy.send(request);
        return id;
    }

    /** Drops the tracks from the favourites; answered as a request. */
    public int removeFavorites(List<stTrackIdItem> tracks) {
        int id = nextRequest.getAndIncrement();
        for (stTrackIdItem t : tracks) {
            db().delete("favorite_record", "albumId = ? AND trackId = ?", new String[] { t.albumId, t.trackId });
        }
        synchronized (this) {
            changed |= 4;
        }
        answer(id, true, CHANGE_FAVORITES);
        return id;
    }

    /** Sets or clears the favourites' kind bit (4). */
    public synchronized void setFavoriteChanged(boolean favoriteChanged) {
        changed = favoriteChanged ? changed | 4 : changed & ~4;
    }

    /** The tracks of a WUP answer, or null when the server refused. */
    @SuppressWarnings("unchecked")
    static ArrayList<stTrackInfo> tracksOf(WUPResponseBase response) {
        Integer ret = response.getReturnCode();
        Object tracks = response.get("tracks");
        return ret != null && ret == 0 && tracks instanceof ArrayList ? (ArrayList<stTrackInfo>) tracks : null;
    }

    /** The plays, latest first (one row a track). */
    public List<UserPlayRecord> getHistory() {
        return readPlays(null);
    }

    /** The latest few plays. */
    public List<UserPlayRecord> getRecords() {
        return readPlays(String.valueOf(RECENT_RECORDS));
    }

    private List<UserPlayRecord> readPlays(String limit) {
        List<UserPlayRecord> rows = new ArrayList<>();
        try (Cursor c = db().query("play_record", new String[] { "trackId", "playTime", "albumId", "title", "url" }, null,
                null, null, null, "playTime DESC, rowid DESC", limit)) {
            while (c.moveToNext()) {
                UserPlayRecord r = new UserPlayRecord();
                r.trackId = c.getString(0);
                r.playTime = c.getLong(1);
                r.albumId = c.getString(2);
                r.title = c.getString(3);
                r.url = c.getString(4);
                rows.add(r);
            }
        }
        return rows;
    }

    /** Whether data of the given kinds (bits) changed since the last setChanged(false). */
    public boolean checkChanged(int kinds) {
        return (changed & kinds) != 0;
    }

    public synchronized void setChanged(boolean all) {
        changed = all ? -1 : 0;
    }

    /** Sets or clears the history's kind bit (2) alone; the downloads' bit (8) stays. */
    public synchronized void setHistoryChanged(boolean historyChanged) {
        changed = historyChanged ? changed | 2 : changed & ~2;
    }

    /** Sign-in callbacks go to the account service. */
    public void addLoginCallback(LoginCallback callback) {
        accounts().addLoginCallback(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        accounts().removeLoginCallback(callback);
    }

    private static IAccountService accounts() {
        return QBContext.getInstance().getService(IAccountService.class);
    }

    /**
     * The tracks of an album: a query built by {@link AudioFMUtils#buildQuery} gives the album's downloads
     * ({@link DownloadInfo2}, none when nothing of it is downloaded); an album id asks the FM server for the album's
     * track list ({@link stTrackInfo}; failed with none when the server cannot be reached).
     */
    public <T> void queryTracks(String query, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        String albumId = AudioFMUtils.albumOfQuery(query);
        if (albumId != null) {
            queryTracks(Collections.singletonList(albumId), local, remote, callback);
            return;
        }
        ask("getTrackList", "albumId", query, callback);
    }

    /** The tracks of the FM server's albums that the words find (none when they find none), answered through onTrackListLoaded. */
    public <T> void searchAlbums(String words, AudioFmQueryCallback<T> callback) {
        ask("searchAlbums", "words", words, callback);
    }

    /** Asks the FM server's function for tracks with the one value; failed with none when the server cannot be reached. */
    private <T> void ask(String function, String name, String value, final AudioFmQueryCallback<T> callback) {
        WUPRequest request = new WUPRequest("audiofm", function);
        request.setClassLoader(AudioFMManager.class.getClassLoader());
        request.put(name, value);
        request.setRequestCallBack(new IWUPRequestCallBack() {
            @Override
            public void onWUPTaskSuccess(WUPRequestBase req, WUPResponseBase response) {
                post(callback, tracksOf(response), false);
            }

            @Override
            public void onWUPTaskFail(WUPRequestBase req) {
                post(callback, null, false);
            }
        });
        WUPTaskProxy.send(request);
    }

    /** The downloaded albums of the ids (those with downloaded tracks), answered through onTrackListLoaded. */
    public <T> void queryTracks(List<String> ids, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        post(callback, albums(ids), false);
    }

    /** The downloaded albums of the ids, answered through onRecordsLoaded. */
    public <T> void queryRecords(List<String> ids, boolean local, boolean remote, final AudioFmQueryCallback<T> callback) {
        post(callback, albums(ids), true);
    }

    private static ArrayList<DownloadInfo2> albums(List<String> ids) {
        ArrayList<DownloadInfo2> rows = new ArrayList<>();
        for (String id : ids) {
            DownloadInfo2 album = AudioFmDownloadStore.getInstance().getAlbumInfo(id);
            if (album != null && !album.isEmpty()) {
                rows.add(album);
            }
        }
        return rows;
    }

    /** Answers on the main thread: the rows (null = failed) to onRecordsLoaded when records, else to onTrackListLoaded. */
    private <T> void post(final AudioFmQueryCallback<T> callback, final ArrayList<?> rows, final boolean records) {
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (records) {
                    callback.onRecordsLoaded(rows != null, (ArrayList<T>) rows, true);
                } else {
                    callback.onTrackListLoaded(rows != null, (ArrayList<T>) rows, false);
                }
            }
        });
    }
}
