/*
 * Maps DAO classes to DAO instances for one database: subclasses register each DAO, and callers
 * fetch it by class.
 */
package com.tencent.mtt.common.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/** The DAOs of one database, by DAO class. */
public class AbstractDaoSession {
    private final SQLiteDatabase db;
    private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<>();

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    protected void registerDao(Class<?> daoClass, AbstractDao<?, ?> dao) {
        daos.put(daoClass, dao);
    }

    @SuppressWarnings("unchecked")
    public <D extends AbstractDao<?, ?>> D getDao(Class<D> daoClass) {
        // An unregistered class gives null, and registering a class again keeps the later DAO.
        return (D) daos.get(daoClass);
    }
}
