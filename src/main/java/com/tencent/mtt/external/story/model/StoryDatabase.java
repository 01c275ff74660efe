/*
 * Gives lazily one SQLiteOpenHelper over story_album.db at schema version 1. Its two tables are
 * created in onCreate the first time the database is opened.
 */
package com.tencent.mtt.external.story.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mtt.ContextHolder;

/**
 * The story database: the albums (story_album, one row a StoryAlbumRecord) and their pictures
 * (story_album_image, in album order).
 */
public class StoryDatabase extends SQLiteOpenHelper {
    static final String DB_NAME = "story_album.db";
    private static StoryDatabase instance;

    private StoryDatabase() {
        super(ContextHolder.getAppContext(), DB_NAME, null, 1);
    }

    public static synchronized StoryDatabase getInstance() {
        if (instance == null) {
            instance = new StoryDatabase();
        }
        return instance;
    }

    /** Opens the database, making its tables the first time. */
    public void init() {
        // Opening for writing runs onCreate on first use, so the tables exist before any query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1, which keeps 0 free to mean an album not yet stored.
        db.execSQL("CREATE TABLE story_album (id INTEGER PRIMARY KEY AUTOINCREMENT, album_type TEXT, category INTEGER,"
                + " title TEXT, subtitle TEXT, location TEXT, cover TEXT, start_date INTEGER, end_date INTEGER,"
                + " create_time INTEGER, status INTEGER)");
        // The (album_id, path) key lets an album hold a path only once.
        db.execSQL("CREATE TABLE story_album_image (album_id INTEGER, ord INTEGER, path TEXT, offset_x REAL,"
                + " offset_y REAL, PRIMARY KEY (album_id, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getDbPath() {
        // Only builds the path where Android keeps a database of this name; the file need not
        // exist yet.
        return ContextHolder.getAppContext().getDatabasePath(DB_NAME).getPath();
    }
}
