/*
 * Plugs the security cache table into the public database as an extension: it names one DAO,
 * SecurityCacheBeanDao, and its bean, builds that DAO on request and creates or upgrades the
 * "security_cache" table. getBeanClass and createDao answer only for that DAO class and return
 * null for any other.
 */
package com.tencent.mtt.browser.security;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.db.DbUtils;
import com.tencent.mtt.browser.db.IDaoExtension;
import com.tencent.mtt.browser.db.pub.PublicDaoSession;
import com.tencent.mtt.browser.db.pub.SecurityCacheBean;
import com.tencent.mtt.browser.db.pub.SecurityCacheBeanDao;
import com.tencent.mtt.common.dao.AbstractDao;
import com.tencent.mtt.common.dao.AbstractDaoSession;
import com.tencent.mtt.common.dao.internal.DaoConfig;

@ExtensionImpl(extension = IDaoExtension.class, filters = "public", createMethod = CreateMethod.NEW)
public class SecurityPubDbExt implements IDaoExtension {

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Class<? extends AbstractDao<?, ?>>[] getDaoClasses() {
        return new Class[]{SecurityCacheBeanDao.class};
    }

    @Override
    public Class<?> getBeanClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        if (daoClass == SecurityCacheBeanDao.class) {
            return SecurityCacheBean.class;
        }
        return null;
    }

    @Override
    public AbstractDao<?, ?> createDao(Class<? extends AbstractDao<?, ?>> daoClass, DaoConfig config, AbstractDaoSession session) {
        if (daoClass == SecurityCacheBeanDao.class) {
            // The cast assumes the session handed in for the "public" filter is a
            // PublicDaoSession; any other session type would throw ClassCastException here.
            return new SecurityCacheBeanDao(config, (PublicDaoSession) session);
        }
        return null;
    }

    @Override
    public void createTables(SQLiteDatabase db, boolean ifNotExists) {
        SecurityCacheBeanDao.createTable(db, ifNotExists);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int currVersion, int newVersion) {
        // currVersion and newVersion are not consulted: every upgrade passes the table's column
        // names, its create statement built with the flag false, and a backup table name to
        // DbUtils.upgradeTable.
        DbUtils.upgradeTable(db, "security_cache", DbUtils.getColumnNames(SecurityCacheBeanDao.getProperties()), SecurityCacheBeanDao.getCreateTableSql(false), DbUtils.getBackupTableName("security_cache"), null, null);
    }
}
