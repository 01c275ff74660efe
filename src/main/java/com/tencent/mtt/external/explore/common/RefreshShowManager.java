/*
 * Keeps a lazily made, shared list of show listeners and passes each show or hide of the refresh
 * background to all of them, each listener held once.
 */
package com.tencent.mtt.external.explore.common;

import java.util.ArrayList;

/** Tells every refresh animation view whether the refresh background is shown. */
public class RefreshShowManager {
    public interface ShowListener {
        void setShown(boolean shown);
    }

    private static RefreshShowManager instance;
    private final ArrayList<ShowListener> listeners = new ArrayList<ShowListener>();

    /**
     * Synchronized so two threads asking at once cannot make two instances.
     */
    public static synchronized RefreshShowManager getInstance() {
        if (instance == null) {
            instance = new RefreshShowManager();
        }
        return instance;
    }

    public synchronized void addListener(ShowListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ShowListener listener) {
        listeners.remove(listener);
    }

    /**
     * The list is copied under the lock and called outside it, so a listener may add or remove
     * listeners during the call, and one removed meanwhile still hears this call.
     */
    public void setShown(boolean shown) {
        ArrayList<ShowListener> copy;
        synchronized (this) {
            copy = new ArrayList<ShowListener>(listeners);
        }
        for (ShowListener l : copy) {
            l.setShown(shown);
        }
    }
}
