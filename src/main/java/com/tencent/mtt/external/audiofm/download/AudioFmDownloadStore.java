/*
 * Reads and writes FM track rows in table audio_record and album names in table download_record,
 * both in the FM data manager's database. The private query is the only reader: it turns each row
 * into an AudioRecord, sorted by ord. getAlbumInfo builds an album from its rows and counts only
 * finished tracks, and getAlbums runs it once for each album that has a finished row. save writes
 * a track row and replaces any row it clashes with, while saveAlbumName keeps the name already
 * stored. deleteTasks also removes each track's file and its task in the download manager.
 */
package com.tencent.mtt.external.audiofm.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The FM track download rows ({@link AudioRecord}, table {@code audio_record} of the FM database) and the albums
 * they make up.
 */
public class AudioFmDownloadStore {
    private static final AudioFmDownloadStore INSTANCE = new AudioFmDownloadStore();
    /**
     * The order here must match the indexes 0 to 7 read in query, so a new column means changing
     * both.
     */
    private static final String[] COLUMNS = { "fmId", "albumId", "trackId", "title", "size", "duration", "ord", "downloadState" };

    public static AudioFmDownloadStore getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase db() {
        return AudioFMManager.getInstance().db();
    }

    /** The album's track rows by track id. */
    public HashMap<String, AudioRecord> getRecords(String albumId) {
        HashMap<String, AudioRecord> map = new HashMap<>();
        // Rows come sorted by ord, so if two rows share a trackId, the one with the higher ord
        // wins.
        for (AudioRecord r : query("albumId = ?", new String[] { albumId })) {
            map.put(r.trackId, r);
        }
        return map;
    }

    /** The album with its downloaded tracks in album order, or null when none of its tracks is known. */
    public DownloadInfo2 getAlbumInfo(String albumId) {
        List<AudioRecord> rows = query("albumId = ?", new String[] { albumId });
        // Null only when the album has no rows at all. An album whose rows are all unfinished
        // still gets an info with zero tasks.
        if (rows.isEmpty()) {
            return null;
        }
        DownloadInfo2 info = new DownloadInfo2();
        info.id = info.albumId = albumId;
        // Taken from the first row in ord order, and used below to find the album's directory.
        info.fmId = rows.get(0).fmId;
        // If download_record has no row for the album, albumName, name and title stay unset.
        try (Cursor c = db().query("download_record", new String[] { "name" }, "id = ?", new String[] { albumId }, null, null, null)) {
            if (c.moveToFirst()) {
                info.albumName = info.name = c.getString(0);
            }
        }
        for (AudioRecord r : rows) {
            // Only finished rows count. For example, rows of size 10, 20 and 30 in states DONE,
            // DOWNLOADING and DONE give trackCount 2 and totalSize 40.
            if (r.downloadState == DownloadTask2.DownloadState.DONE.ordinal()) {
                info.getTasks().add(r);
                info.totalSize += r.size;
                info.duration += r.duration;
            }
        }
        info.trackCount = info.getTasks().size();
        info.size = info.totalSize;
        info.title = info.name;
        info.sizeText = AudioFMUtils.formatSize(info.size);
        // status carries the track count as text, and progress is fixed at 100 because only
        // finished tracks are listed.
        info.status = String.valueOf(info.trackCount);
        info.progress = 100;
        info.path = AudioFMDownloadManager.getInstance().getAlbumDir(info.fmId).getPath();
        return info;
    }

    /** The albums that have downloaded tracks. */
    List<DownloadInfo2> getAlbums() {
        List<DownloadInfo2> albums = new ArrayList<>();
        String done = String.valueOf(DownloadTask2.DownloadState.DONE.ordinal());
        // The distinct query, ordered by albumId, gives each album with a finished row once.
        // getAlbumInfo then queries that album's rows again.
        try (Cursor c = db().query(true, "audio_record", new String[] { "albumId" }, "downloadState = ?", new String[] { done },
                null, null, "albumId", null)) {
            while (c.moveToNext()) {
                DownloadInfo2 info = getAlbumInfo(c.getString(0));
                if (info != null) {
                    albums.add(info);
                }
            }
        }
        return albums;
    }

    /** The rows whose download is not done. */
    List<AudioRecord> getUnfinished() {
        // Matches every state but DONE, including stored values outside the enum's range.
        return query("downloadState <> ?", new String[] { String.valueOf(DownloadTask2.DownloadState.DONE.ordinal()) });
    }

    /** Keeps the album's name (its download row) when the FM server gave one. */
    void saveAlbumName(String albumId, String name) {
        // A null name writes nothing. With CONFLICT_IGNORE, a clashing row already stored stays
        // and the new name is dropped.
        if (name != null) {
            ContentValues v = new ContentValues();
            v.put("id", albumId);
            v.put("name", name);
            v.put("createTime", System.currentTimeMillis());
            db().insertWithOnConflict("download_record", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    void save(AudioRecord r) {
        ContentValues v = new ContentValues();
        v.put("fmId", r.fmId);
        v.put("albumId", r.albumId);
        v.put("trackId", r.trackId);
        v.put("title", r.title);
        v.put("size", r.size);
        v.put("duration", r.duration);
        v.put("ord", r.order);
        v.put("downloadState", r.downloadState);
        // CONFLICT_REPLACE removes a clashing row before inserting, so saving the same track again
        // updates its state and size.
        db().insertWithOnConflict("audio_record", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the rows and their files, and drops their tasks. */
    public void deleteTasks(List<AudioRecord> records) {
        AudioFMDownloadManager manager = AudioFMDownloadManager.getInstance();
        for (AudioRecord r : records) {
            // Rows are matched by fmId and trackId, the same pair that names the file and the task
            // below.
            db().delete("audio_record", "fmId = ? AND trackId = ?", new String[] { r.fmId, r.trackId });
            manager.getTrackFile(r.fmId, r.trackId).delete();
            manager.dropTask(r.fmId, r.trackId);
        }
    }

    /** Keeps the tasks' rows and queues them with the download manager. */
    public void startDownload(List<DownloadTask2> tasks) {
        for (DownloadTask2 task : tasks) {
            AudioFMDownloadManager.getInstance().addTask(task);
        }
    }

    private static List<AudioRecord> query(String where, String[] args) {
        List<AudioRecord> rows = new ArrayList<>();
        // Sorting by ord gives every caller its tracks in album order.
        try (Cursor c = db().query("audio_record", COLUMNS, where, args, null, null, "ord")) {
            while (c.moveToNext()) {
                AudioRecord r = new AudioRecord();
                r.fmId = c.getString(0);
                r.albumId = c.getString(1);
                r.trackId = c.getString(2);
                r.title = c.getString(3);
                r.size = c.getLong(4);
                r.duration = c.getInt(5);
                r.order = c.getInt(6);
                r.downloadState = c.getInt(7);
                rows.add(r);
            }
        }
        return rows;
    }
}
