/*
 * Holds a table DAO's config and session. getDatabase returns the database from the config, which
 * is held apart from the session's own reference.
 */
package com.tencent.mtt.common.dao;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.common.dao.internal.DaoConfig;

/** Reads and writes the beans of one table. */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final AbstractDaoSession session;

    protected AbstractDao(DaoConfig config, AbstractDaoSession session) {
        this.config = config;
        this.session = session;
    }

    public SQLiteDatabase getDatabase() {
        return config.db;
    }
}
