package com.tencent.mtt.browser.bookmark.engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mtt.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/** The bookmarks, kept in the browser database (table {@code bookmark}; the history list reads {@code history}). */
public class BookmarkManager extends SQLiteOpenHelper {
    private static BookmarkManager instance;

    public static synchronized BookmarkManager getInstance() {
        if (instance == null) instance = new BookmarkManager();
        return instance;
    }

    private BookmarkManager() {
        super(ContextHolder.getAppContext(), "browser.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY, parent_id INTEGER, title TEXT, url TEXT, type INTEGER,"
                + " order_index INTEGER, last_sync_time INTEGER, platform INTEGER)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getBookmarkCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark");
    }

    /** Adds the record, or replaces the one of the same id. */
    public void addBookmark(int id, int parentId, String title, String url, int type, int order, long lastSyncTime, int platform) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("parent_id", parentId);
        values.put("title", title);
        values.put("url", url);
        values.put("type", type);
        values.put("order_index", order);
        values.put("last_sync_time", lastSyncTime);
        values.put("platform", platform);
        getWritableDatabase().insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The entries of a folder in their order. */
    public List<Bookmark> getBookmarks(int parentId) {
        List<Bookmark> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("bookmark", new String[]{"id", "parent_id", "title", "url"},
                "parent_id = ?", new String[]{String.valueOf(parentId)}, null, null, "order_index")) {
            while (c.moveToNext()) {
                Bookmark b = new Bookmark();
                b.id = c.getInt(0);
                b.parentId = c.getInt(1);
                b.name = c.getString(2);
                b.url = c.getString(3);
                list.add(b);
            }
        }
        return list;
    }
}
