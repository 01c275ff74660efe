/*
 * Opens public.db once, on the first getInstance call, and keeps that session for the process.
 * Opening the writable database first lets SQLiteOpenHelper create or upgrade the tables through
 * every extension. Only then are the DAOs registered, all over that one database.
 */
package com.tencent.mtt.browser.db.pub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.db.IDaoExtension;
import com.tencent.mtt.common.dao.AbstractDao;
import com.tencent.mtt.common.dao.AbstractDaoSession;
import com.tencent.mtt.common.dao.internal.DaoConfig;

/**
 * The "public" database: its tables come from the {@link IDaoExtension}s filtered "public", which
 * create them, upgrade them when the summed extension versions grow, and make their DAOs.
 */
public class PublicDaoSession extends AbstractDaoSession {
    public static final String DB_NAME = "public.db";
    private static PublicDaoSession instance;

    public static synchronized PublicDaoSession getInstance() {
        if (instance == null) {
            IDaoExtension[] extensions = AppManifest.getInstance().queryExtensions(IDaoExtension.class, "public");
            // getWritableDatabase runs onCreate or onUpgrade before it returns, so the tables
            // exist before any DAO is made.
            SQLiteDatabase db = new Helper(ContextHolder.getAppContext(), extensions).getWritableDatabase();
            instance = new PublicDaoSession(db, extensions);
        }
        return instance;
    }

    private PublicDaoSession(SQLiteDatabase db, IDaoExtension[] extensions) {
        super(db);
        for (IDaoExtension extension : extensions) {
            for (Class<? extends AbstractDao<?, ?>> daoClass : extension.getDaoClasses()) {
                registerDao(daoClass, extension.createDao(daoClass, new DaoConfig(db, daoClass), this));
            }
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final IDaoExtension[] extensions;

        Helper(Context context, IDaoExtension[] extensions) {
            super(context, DB_NAME, null, version(extensions));
            this.extensions = extensions;
        }

        /**
         * Example: extensions of versions 2 and 3 give 1 + 2 + 3 = 6. Adding one of version 1
         * makes it 7, and the next open upgrades from 6 to 7. The sum must not shrink, or
         * SQLiteOpenHelper's default downgrade fails the open.
         */
        private static int version(IDaoExtension[] extensions) {
            int version = 1;
            for (IDaoExtension extension : extensions) {
                version += extension.getVersion();
            }
            return version;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (IDaoExtension extension : extensions) {
                extension.createTables(db, true);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every extension hears the same old and new summed versions, whether or not its own
            // version changed, so each must judge the range itself.
            for (IDaoExtension extension : extensions) {
                extension.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
