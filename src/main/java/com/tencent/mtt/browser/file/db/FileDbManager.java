package com.tencent.mtt.browser.file.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mtt.ContextHolder;

/**
 * The file manager's database. Its table image_info holds the pictures the file manager has scanned:
 * the day each was taken and, once located, the place (point of interest, district, city with its
 * four-digit code, country).
 */
public class FileDbManager extends SQLiteOpenHelper {
    static final String DB_NAME = "file_manager.db";
    private static FileDbManager instance;

    private FileDbManager() {
        super(ContextHolder.getAppContext(), DB_NAME, null, 1);
    }

    public static synchronized FileDbManager getInstance() {
        if (instance == null) {
            instance = new FileDbManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE image_info (path TEXT PRIMARY KEY, day TEXT, taken INTEGER, latitude REAL,"
                + " longitude REAL, located INTEGER DEFAULT 0, poi TEXT, district TEXT, city TEXT, city_code TEXT,"
                + " country TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getDbPath() {
        return ContextHolder.getAppContext().getDatabasePath(DB_NAME).getPath();
    }
}
