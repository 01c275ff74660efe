package com.tencent.mtt.browser.db;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.common.dao.AbstractDao;
import com.tencent.mtt.common.dao.AbstractDaoSession;
import com.tencent.mtt.common.dao.internal.DaoConfig;

/**
 * Tables a part adds to a database (filter: the database name, e.g. "public"): its DAOs, their
 * creation and their upgrade.
 */
@Extension
public interface IDaoExtension {
    int getVersion();

    Class<? extends AbstractDao<?, ?>>[] getDaoClasses();

    Class<?> getBeanClass(Class<? extends AbstractDao<?, ?>> daoClass);

    AbstractDao<?, ?> createDao(Class<? extends AbstractDao<?, ?>> daoClass, DaoConfig config, AbstractDaoSession session);

    void createTables(SQLiteDatabase db, boolean ifNotExists);

    void onUpgrade(SQLiteDatabase db, int currVersion, int newVersion);
}
