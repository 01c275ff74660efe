/*
 * Keeps one manager for the whole process, whose SQLite helper is created on first use. load runs
 * on an I/O thread: it reads both tables, posts them to the listeners, then sends a WUP request.
 * That request's callback rewrites the app table in one transaction and posts both lists again
 * with fromCache false; a bad return code or a missing apps list posts a failure instead.
 * addRecent, called after a successful launch, upserts the app into the recent table with the
 * current time.
 */
package com.tencent.mtt.external.weapp.portal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.browser.db.pub.WeAppBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The portal's app lists, kept in the database {@code weapp.db}: the app list ({@link WeAppBean} rows, the cache of
 * the portal's server, asked over WUP: "weapp", "getAppList", argument "count") and the apps used, newest first.
 * Listeners hear the results on the main thread: the cached list first, then the server's, or that the server's failed.
 */
public class WeAppDataManager implements IWUPRequestCallBack {
    public interface DataListener {
        void onRecentAppsLoaded(List<WeAppBean> recent);

        void onAllAppsLoaded(List<WeAppBean> apps, boolean fromCache);

        void onAppsLoadFailed();
    }

    static final String DB_NAME = "weapp.db";
    /**
     * Order matters: query reads cursor columns by index 0 to 4 in this order, and
     * onWUPTaskSuccess uses these names as keys into each server item.
     */
    private static final String COLUMNS = "appId,name,description,iconUrl,url";
    /** How many apps the portal asks its server for. */
    static final int PAGE_SIZE = 20;
    private static final WeAppDataManager INSTANCE = new WeAppDataManager();

    /**
     * Copy-on-write lets the main-thread delivery loops iterate while listeners are added or
     * removed.
     */
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SQLiteOpenHelper helper;

    public static WeAppDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads opening the database at once do not each create a helper;
     * the first open creates both tables at version 1, and there are no upgrade steps.
     */
    synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(ContextHolder.getAppContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE weapp (appId TEXT PRIMARY KEY, name TEXT, description TEXT, iconUrl TEXT, url TEXT)");
                    // appId as the primary key lets addRecent replace an app's old row instead of
                    // adding a second one; useTime orders the list newest first.
                    db.execSQL("CREATE TABLE weapp_recent (appId TEXT PRIMARY KEY, name TEXT, description TEXT, iconUrl TEXT,"
                            + " url TEXT, useTime INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public void addListener(DataListener listener) {
        // A listener that is already registered is not added again, so it hears each result once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    /** Reads both lists off the main thread and hands them to the listeners, then asks the server for the app list. */
    public void load() {
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                // The cached lists go out before the request is sent, so listeners have something
                // to show while the server answers.
                deliver(true);
                WUPRequest request = new WUPRequest("weapp", "getAppList");
                request.put("count", PAGE_SIZE);
                request.setRequestCallBack(WeAppDataManager.this);
                WUPTaskProxy.send(request);
            }
        });
    }

    private void deliver(final boolean fromCache) {
        // Both reads run on the calling thread; only the listener calls run on the main thread.
        final List<WeAppBean> recent = query("SELECT " + COLUMNS + " FROM weapp_recent ORDER BY useTime DESC");
        // rowid order is insertion order, which after a refresh is the server's order.
        final List<WeAppBean> all = query("SELECT " + COLUMNS + " FROM weapp ORDER BY rowid");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener l : listeners) {
                    l.onRecentAppsLoaded(recent);
                    l.onAllAppsLoaded(all, fromCache);
                }
            }
        });
    }

    /** The server's list replaces the cached one (rows in the server's order). */
    @Override
    public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
        Integer ret = response.getReturnCode();
        // A null or nonzero return code, or an apps value that is not a List, counts as failure,
        // and listeners get onAppsLoadFailed.
        if (ret == null || ret != 0 || !(response.get("apps") instanceof List)) {
            onWUPTaskFail(request);
            return;
        }
        SQLiteDatabase db = db();
        // If anything in the loop throws (an item that is not a Map, for example), endTransaction
        // rolls back and the old list stays.
        db.beginTransaction();
        try {
            db.delete("weapp", null, null);
            for (Object item : (List<?>) response.get("apps")) {
                Map<?, ?> app = (Map<?, ?>) item;
                ContentValues values = new ContentValues();
                for (String column : COLUMNS.split(",")) {
                    Object value = app.get(column);
                    // Each value is stored in its string form; a missing key is stored as null.
                    values.put(column, value == null ? null : String.valueOf(value));
                }
                db.insert("weapp", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        deliver(false);
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener l : listeners) {
                    l.onAppsLoadFailed();
                }
            }
        });
    }

    /** Puts a launched app first in the recent list (the app list's row supplies what the launch did not pass). */
    public void addRecent(String appId, String name, String url) {
        SQLiteDatabase db = db();
        List<WeAppBean> known = query("SELECT " + COLUMNS + " FROM weapp WHERE appId = ?", appId);
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("name", name);
        values.put("url", url);
        // When the app is not in the app list, description and iconUrl are left out and read back
        // as null.
        if (!known.isEmpty()) {
            values.put("description", known.get(0).description);
            values.put("iconUrl", known.get(0).iconUrl);
        }
        values.put("useTime", System.currentTimeMillis());
        // REPLACE deletes any row with the same appId and inserts this one, so the app appears
        // once, and its new useTime sorts it first.
        db.insertWithOnConflict("weapp_recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<WeAppBean> query(String sql, String... args) {
        List<WeAppBean> result = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                WeAppBean bean = new WeAppBean();
                bean.appId = c.getString(0);
                bean.name = c.getString(1);
                bean.description = c.getString(2);
                bean.iconUrl = c.getString(3);
                bean.url = c.getString(4);
                result.add(bean);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
