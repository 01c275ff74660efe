/*
 * Every public entry point goes through the private count method, which bumps a per-key tally in
 * one shared map under that map's lock and then writes a debug log line outside the lock. Integer
 * action numbers are keyed by their decimal string, so action 7 and the string key "7" share one
 * tally. getInstance builds one instance lazily, but the class has an implicit public constructor,
 * so other instances, each with its own map, can still be made.
 */
package com.tencent.mtt.base.stat;

import android.util.Log;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.stat.facade.IUserActionStatServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts stat events by key in memory and logs each one. Nothing is sent anywhere. All the
 * method names callers use count a key; the map forms log their parameters too. It is also the
 * user-action counter of the registry, where an action number is its key.
 */
@ServiceImpl(service = IUserActionStatServer.class, createMethod = CreateMethod.GET)
public class StatManager implements IUserActionStatServer {
    private static final String TAG = "StatManager";
    /**
     * Created by the first getInstance call; the synchronized method keeps two threads from each
     * creating one.
     */
    private static StatManager sInstance;

    /**
     * Maps each key to how many times it was counted; it is guarded by its own monitor, not by the
     * instance.
     */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static synchronized StatManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatManager();
        }
        return sInstance;
    }

    /**
     * A null key is dropped with no count and no log. Example: a key already counted twice is
     * stored as 3 and logged as "key #3", followed by a space and the params' string form when
     * params is non-null.
     */
    private void count(String key, Object params) {
        if (key == null) {
            return;
        }
        int n;
        synchronized (counts) {
            Integer old = counts.get(key);
            n = old == null ? 1 : old + 1;
            counts.put(key, n);
        }
        // Logs the value this call stored, taken inside the lock, so concurrent callers on one key
        // log different numbers.
        Log.d(TAG, key + " #" + n + (params != null ? " " + params : ""));
    }

    public void userBehaviorStatistics(String key) {
        count(key, null);
    }

    public void reportEvent(String key) {
        count(key, null);
    }

    public void reportEvent(String key, Map<String, ?> params) {
        count(key, params);
    }

    /**
     * The extra argument is ignored; only the key and the params reach count.
     */
    public void reportEvent(String key, Map<String, ?> params, Object extra) {
        count(key, params);
    }

    public void recordEvent(String key) {
        count(key, null);
    }

    public void recordEvent(String key, Map<String, ?> params) {
        count(key, params);
    }

    public void trackEvent(String key, Map<String, ?> params) {
        count(key, params);
    }

    public void recordAction(String key) {
        count(key, null);
    }

    public void record(String key) {
        count(key, null);
    }

    public void report(String key) {
        count(key, null);
    }

    public void reportAction(String key) {
        count(key, null);
    }

    public void stat(String key) {
        count(key, null);
    }

    public void statAction(String key) {
        count(key, null);
    }

    public void statUserAction(String key) {
        count(key, null);
    }

    @Override
    public void statUserAction(int action) {
        // The action is counted under its decimal string; for example, 42 becomes the key "42".
        count(String.valueOf(action), null);
    }

    @Override
    public void addUserAction(int action) {
        count(String.valueOf(action), null);
    }

    @Override
    public void reportNotificationCount(String count) {
        // Every call counts the fixed key notification_count; the given string shows up only as
        // the params in the log line.
        count("notification_count", count);
    }

    public void userActionStat(String key) {
        count(key, null);
    }

    public void addStat(String key) {
        count(key, null);
    }

    public void statEvent(String key) {
        count(key, null);
    }

    public void statEvent(String key, Map<String, ?> params) {
        count(key, params);
    }

    public void statEventValue(String key, int value) {
        // The value is only logged as the params; the tally still goes up by one, not by the
        // value.
        count(key, value);
    }

    public void statEventWithParams(String key, Map<String, ?> params, Object extra) {
        count(key, params);
    }
}
