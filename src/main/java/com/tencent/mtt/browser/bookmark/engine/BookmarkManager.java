/*
 * An SQLiteOpenHelper on browser.db at schema version 1. It creates both tables on first open and
 * does nothing on upgrade. The service addBookmark checks the url, finds the next id and the end
 * position in the root folder, then hands off to the id-keyed addBookmark, which the importer also
 * calls and which does every insert. getBookmarks reads a folder sorted by order_index.
 */
package com.tencent.mtt.browser.bookmark.engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.text.TextUtils;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.bookmark.facade.IBookMarkService;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks, kept in the browser database (table {@code bookmark}; the history list reads {@code history}); the
 * program's bookmark service.
 */
@ServiceImpl(service = IBookMarkService.class, createMethod = CreateMethod.GET)
public class BookmarkManager extends SQLiteOpenHelper implements IBookMarkService {
    private static BookmarkManager instance;

    /**
     * The class lock keeps a single helper, and so a single connection pool, per process.
     */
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
        // Created here with the bookmark table; no method in this class reads or writes it.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getBookmarkCount() {
        // queryNumEntries returns a long, which is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark");
    }

    @Override
    public boolean isBookmarkEmpty() {
        return getBookmarkCount() == 0;
    }

    /** A new bookmark goes last in the root folder, under the next free id (the root folder is 0). */
    @Override
    public synchronized boolean addBookmark(String title, String url, boolean showToast) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        String root = String.valueOf(Bookmark.ROOT_ID);
        // Duplicates are checked in the root folder only, so the same url in another folder does
        // not block. A url already at root returns false and shows no toast.
        if (DatabaseUtils.queryNumEntries(db, "bookmark", "parent_id = ? AND url = ?", new String[]{root, url}) > 0) {
            return false;
        }
        // IFNULL makes an empty table give 1. With ids 3 and 7 stored the next id is 8, and gaps
        // are not reused.
        long id = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(id), 0) + 1 FROM bookmark", null);
        // The count of root entries becomes the new order. With three root bookmarks the new one
        // gets 3, which places it last when the existing orders are below 3.
        int order = (int) DatabaseUtils.queryNumEntries(db, "bookmark", "parent_id = ?", new String[]{root});
        // An empty title falls back to the url. Type, sync time and platform are 0.
        addBookmark((int) id, Bookmark.ROOT_ID, TextUtils.isEmpty(title) ? url : title, url, 0, order, 0, 0);
        if (showToast) {
            MttToaster.show(AppResources.StringRes.bookmark_added_title, 0);
        }
        return true;
    }

    /** Adds the record, or replaces the one of the same id and url; another bookmark's id gives the record a new id. */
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
        // A stored row with this id but a different url, where null compares as empty, means the
        // id belongs to another bookmark. Dropping the id lets the INTEGER PRIMARY KEY assign a
        // fresh rowid instead of overwriting that row.
        if (DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark", "id = ? AND IFNULL(url, '') != ?",
                new String[]{String.valueOf(id), url == null ? "" : url}) > 0) {
            values.remove("id");
        }
        // When the id is kept, REPLACE deletes the stored row of that id and inserts this one, so
        // re-adding a record updates it.
        getWritableDatabase().insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The entries of a folder in their order. */
    public List<Bookmark> getBookmarks(int parentId) {
        List<Bookmark> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor c = getReadableDatabase().query("bookmark", new String[]{"id", "parent_id", "title", "url"},
                "parent_id = ?", new String[]{String.valueOf(parentId)}, null, null, "order_index")) {
            while (c.moveToNext()) {
                Bookmark b = new Bookmark();
                // Column indexes follow the order of the projection above.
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
