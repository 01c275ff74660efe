/*
 * Builds the security_cache table and reads and writes its rows with direct SQLiteDatabase calls
 * on the session's database. The URL and TYPE pair is kept unique twice: by the table's ON
 * CONFLICT REPLACE clause and by the insert's CONFLICT_REPLACE. A second store of the same URL and
 * type therefore deletes the old row and inserts a new one.
 */
package com.tencent.mtt.browser.db.pub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.common.dao.AbstractDao;
import com.tencent.mtt.common.dao.Property;
import com.tencent.mtt.common.dao.internal.DaoConfig;

/** The security_cache table: one row per URL and check type. */
public class SecurityCacheBeanDao extends AbstractDao<SecurityCacheBean, Long> {
    public static final String TABLENAME = "security_cache";

    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order of the create statement and of load's
         * projection, which reads the columns by these positions.
         */
        public static final Property Id = new Property(0, "id", true, "_id");
        public static final Property Url = new Property(1, "url", false, "URL");
        public static final Property Type = new Property(2, "type", false, "TYPE");
        public static final Property Level = new Property(3, "level", false, "LEVEL");
        public static final Property Time = new Property(4, "time", false, "TIME");
    }

    public SecurityCacheBeanDao(DaoConfig config, PublicDaoSession session) {
        super(config, session);
    }

    public static Property[] getProperties() {
        return new Property[]{Properties.Id, Properties.Url, Properties.Type, Properties.Level, Properties.Time};
    }

    public static String getCreateTableSql(boolean ifNotExists) {
        // With ifNotExists the statement gains IF NOT EXISTS, so it can run on a database that
        // already has the table without failing.
        return "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"URL\" TEXT NOT NULL ,"
                + "\"TYPE\" INTEGER NOT NULL ,"
                + "\"LEVEL\" INTEGER NOT NULL ,"
                + "\"TIME\" INTEGER NOT NULL ,"
                + "UNIQUE (\"URL\", \"TYPE\") ON CONFLICT REPLACE);";
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL(getCreateTableSql(ifNotExists));
    }

    /** Stores the bean, replacing the row of the same URL and type. */
    public long insertOrReplace(SecurityCacheBean bean) {
        ContentValues values = new ContentValues();
        values.put("URL", bean.url);
        values.put("TYPE", bean.type);
        values.put("LEVEL", bean.level);
        values.put("TIME", bean.time);
        // The replaced row is deleted and a new one inserted, so with AUTOINCREMENT the id changes
        // on each store. A null field breaks a NOT NULL column; insertWithOnConflict then returns
        // -1, and that becomes the bean's id.
        bean.id = getDatabase().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return bean.id;
    }

    /** The row of this URL and type, or null. */
    public SecurityCacheBean load(String url, int type) {
        Cursor cursor = getDatabase().query(TABLENAME, new String[]{"_id", "URL", "TYPE", "LEVEL", "TIME"},
                "URL = ? AND TYPE = ?", new String[]{url, String.valueOf(type)}, null, null, null);
        try {
            // The unique URL and TYPE pair allows at most one row, so the first row is the answer,
            // and an empty cursor gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            SecurityCacheBean bean = new SecurityCacheBean();
            bean.id = cursor.getLong(0);
            bean.url = cursor.getString(1);
            bean.type = cursor.getInt(2);
            bean.level = cursor.getInt(3);
            bean.time = cursor.getLong(4);
            return bean;
        } finally {
            cursor.close();
        }
    }
}
