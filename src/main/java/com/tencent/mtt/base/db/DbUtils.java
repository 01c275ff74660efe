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
     * new one created, the columns both have copied over (each of columns from the same-index
     * entry of fromColumns, or from the same name when fromColumns is null; the rows matching
     * where, or all when it is null), and the backup dropped. A missing table is just created.
     */
    public static void upgradeTable(SQLiteDatabase db, String table, String[] columns, String createSql,
                                    String backupTable, String[] fromColumns, String where) {
        db.beginTransaction();
        try {
            List<String> oldColumns = tableColumns(db, table);
            if (oldColumns.isEmpty()) {
                db.execSQL(createSql);
            } else {
                db.execSQL("DROP TABLE IF EXISTS \"" + backupTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + backupTable + "\"");
                db.execSQL(createSql);
                List<String> to = new ArrayList<>();
                List<String> from = new ArrayList<>();
                for (int i = 0; i < columns.length; i++) {
                    String source = fromColumns != null && i < fromColumns.length ? fromColumns[i] : columns[i];
                    if (oldColumns.contains(source)) {
                        to.add("\"" + columns[i] + "\"");
                        from.add("\"" + source + "\"");
                    }
                }
                if (!to.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", to) + ") SELECT "
                            + TextUtils.join(",", from) + " FROM \"" + backupTable + "\""
                            + (where == null ? "" : " WHERE " + where));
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
