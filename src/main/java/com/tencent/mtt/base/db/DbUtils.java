package com.tencent.mtt.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.mtt.common.dao.Property;

import java.util.ArrayList;
import java.util.List;

/** Table helpers for the DAO extensions. */
public final class DbUtils {
    private DbUtils() {
    }

    public static String[] getColumnNames(Property[] properties) {
        String[] names = new String[properties.length];
        for (int i = 0; i < properties.length; i++) {
            names[i] = properties[i].columnName;
        }
        return names;
    }

    public static String getBackupTableName(String table) {
        return table + "_backup";
    }

    /**
     * Rebuilds a table with createSql, keeping its rows: the old table is renamed to backupTable, the
     * new one created, those of columns the old table has copied over, and the backup dropped. A
     * missing table is just created.
     */
    public static void upgradeTable(SQLiteDatabase db, String table, String[] columns, String createSql,
                                    String backupTable) {
        db.beginTransaction();
        try {
            List<String> oldColumns = tableColumns(db, table);
            if (oldColumns.isEmpty()) {
                db.execSQL(createSql);
            } else {
                db.execSQL("DROP TABLE IF EXISTS \"" + backupTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + backupTable + "\"");
                db.execSQL(createSql);
                List<String> kept = new ArrayList<>();
                for (String column : columns) {
                    if (oldColumns.contains(column)) {
                        kept.add("\"" + column + "\"");
                    }
                }
                if (!kept.isEmpty()) {
                    String list = TextUtils.join(",", kept);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + backupTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + backupTable + "\"");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static List<String> tableColumns(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            return names;
        } finally {
            cursor.close();
        }
    }
}
