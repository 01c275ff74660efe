/*
 * Decides and caches a safety level for each URL and check type. Level lists arrive through
 * updateUrlLists and are kept as one UrlStore per level. checkUrl returns the row stored in
 * security_cache for the URL and type. When the check is forced or no row exists, it takes the
 * level of the first list holding the URL and stores that. Storing goes through
 * updateSecurityInfo, which also tells the result listeners; checkUrl then tells its own listener
 * and the registered check listeners. Listener lists are copied under the manager's lock, and the
 * callbacks run on the caller's thread outside it.
 */
package com.tencent.mtt.browser.security;

import android.text.TextUtils;

import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.browser.db.pub.PublicDaoSession;
import com.tencent.mtt.browser.db.pub.SecurityCacheBean;
import com.tencent.mtt.browser.db.pub.SecurityCacheBeanDao;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.security.facade.SecurityCheckListener;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.security.facade.SecurityResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL checks. A check's level comes from the URL lists (level to URLs) the service was given; the
 * results are kept in the public database's security_cache table and told to the listeners.
 */
public class MttSecurityManager {
    private static MttSecurityManager instance;

    /**
     * Keyed by level. A store is created on first request, so a level may map to an empty store.
     */
    private final Map<Integer, UrlStore> urlLists = new HashMap<>();
    private final List<SecurityCheckListener> checkListeners = new ArrayList<>();
    private final List<SecurityResultListener> resultListeners = new ArrayList<>();

    public static synchronized MttSecurityManager getInstance() {
        if (instance == null) {
            instance = new MttSecurityManager();
        }
        return instance;
    }

    /** URLs or hosts of one level. An entry matches a URL with that host or a URL it begins. */
    public static class UrlStore {
        private final List<String> entries = new ArrayList<>();

        /**
         * Replaces the whole list; null leaves it empty.
         */
        public synchronized void update(ArrayList<String> list) {
            entries.clear();
            if (list != null) {
                entries.addAll(list);
            }
        }

        public synchronized boolean contains(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String host = UrlUtils.getHost(url);
            for (String entry : entries) {
                if (entry.equalsIgnoreCase(host) || url.startsWith(entry)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The list of unsafe URLs. */
    public UrlStore getUrlStore() {
        return store(SecurityInfo.LEVEL_DANGER);
    }

    /**
     * Synchronized so that two callers can't create two stores for one level.
     */
    private synchronized UrlStore store(int level) {
        UrlStore store = urlLists.get(level);
        if (store == null) {
            store = new UrlStore();
            urlLists.put(level, store);
        }
        return store;
    }

    public void updateUrlLists(Map<Integer, ArrayList<String>> map) {
        if (map == null) {
            return;
        }
        // Only the levels in the map are replaced; the other levels keep their lists.
        for (Map.Entry<Integer, ArrayList<String>> entry : map.entrySet()) {
            store(entry.getKey()).update(entry.getValue());
        }
    }

    /**
     * The three getters differ only in the type they look up.
     */
    public SecurityInfo getSecurityInfoOfType1(String url) {
        return load(url, 1);
    }

    public SecurityInfo getSecurityInfoOfType2(String url) {
        return load(url, 2);
    }

    public SecurityInfo getSecurityInfoOfType3(String url) {
        return load(url, 3);
    }

    private SecurityInfo load(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Rows are looked up by URL and type together; a missing row gives null.
        SecurityCacheBean bean = dao().load(url, type);
        return bean == null ? null : new SecurityInfo(bean.url, bean.type, bean.level);
    }

    private static SecurityCacheBeanDao dao() {
        return PublicDaoSession.getInstance().getDao(SecurityCacheBeanDao.class);
    }

    /** Stores the result and tells the result listeners. */
    public void updateSecurityInfo(SecurityInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        SecurityCacheBean bean = new SecurityCacheBean();
        bean.url = info.url;
        bean.type = info.type;
        bean.level = info.level;
        // The time records when the result was stored.
        bean.time = System.currentTimeMillis();
        // A stored row with the same key is overwritten.
        dao().insertOrReplace(bean);
        // Iterating a copy lets a listener add or remove listeners during its callback.
        for (SecurityResultListener listener : copy(resultListeners)) {
            listener.onSecurityResult(info);
        }
    }

    /**
     * The stored result, unless forced or none is stored; else the level the URL lists give
     * (unknown when none holds it), which is stored. The listener and the check listeners hear it.
     */
    public void checkUrl(int type, String url, String title, String extra, int source, SecurityCheckListener listener, boolean forceCheck) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A forced check ignores the stored row, and its fresh level overwrites that row.
        SecurityInfo info = forceCheck ? null : load(url, type);
        if (info == null) {
            info = new SecurityInfo(url, type, listedLevel(url));
            updateSecurityInfo(info);
        }
        if (listener != null) {
            listener.onSecurityChecked(info);
        }
        for (SecurityCheckListener other : copy(checkListeners)) {
            // A listener that is also registered hears the result only once.
            if (other != listener) {
                other.onSecurityChecked(info);
            }
        }
    }

    private synchronized int listedLevel(String url) {
        // Danger is checked first, so a URL in several lists counts as dangerous. Among the other
        // lists, HashMap order decides which level wins.
        if (getUrlStore().contains(url)) {
            return SecurityInfo.LEVEL_DANGER;
        }
        for (Map.Entry<Integer, UrlStore> entry : urlLists.entrySet()) {
            if (entry.getValue().contains(url)) {
                return entry.getKey();
            }
        }
        return SecurityInfo.LEVEL_UNKNOWN;
    }

    /** A fresh page check of the URL. */
    public void requestCheck(String url, SecurityCheckListener listener) {
        // Page checks use type 1 and are always forced. A non-empty URL is therefore recomputed
        // from the lists and overwrites the stored row.
        checkUrl(1, url, null, null, 0, listener, true);
    }

    /** Tells the callback the stored page result of the URL (null when none). */
    public void queryUrl(String url, String extra, ISecurityManager.QueryCallback callback) {
        // With no callback, the database isn't read.
        if (callback != null) {
            callback.onQueryResult(url, getSecurityInfoOfType1(url));
        }
    }

    public synchronized void addCheckListener(SecurityCheckListener listener) {
        if (listener != null && !checkListeners.contains(listener)) {
            checkListeners.add(listener);
        }
    }

    public synchronized void removeCheckListener(SecurityCheckListener listener) {
        checkListeners.remove(listener);
    }

    public synchronized void addResultListener(SecurityResultListener listener) {
        if (listener != null && !resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public synchronized void removeResultListener(SecurityResultListener listener) {
        resultListeners.remove(listener);
    }

    /**
     * Copying under the same lock as add and remove gives a consistent snapshot.
     */
    private synchronized <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
