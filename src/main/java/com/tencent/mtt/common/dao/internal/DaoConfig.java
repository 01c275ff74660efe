/*
 * Pairs the database a DAO uses with the DAO's class.
 */
package com.tencent.mtt.common.dao.internal;

import android.database.sqlite.SQLiteDatabase;

/** The database a DAO works on. */
public class DaoConfig {
    public final SQLiteDatabase db;
    public final Class<?> daoClass;

    public DaoConfig(SQLiteDatabase db, Class<?> daoClass) {
        this.db = db;
        this.daoClass = daoClass;
    }
}
