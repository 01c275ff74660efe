/*
 * Registers one connectivity receiver on the application context when the first listener arrives,
 * and unregisters it when the last one leaves. Each broadcast that finds the network available
 * calls every current listener. addListener and removeListener are synchronized, so registering
 * and unregistering stay paired with the list becoming non-empty or empty.
 */
package com.tencent.mtt.external.reader.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.common.http.Apn;
import com.tencent.mtt.ContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the network comes back; it hears the connectivity broadcast while any listen. */
public class ReaderListenerManager {
    public interface ReaderListener {
        void onNetworkAvailable();
    }

    private static final ReaderListenerManager INSTANCE = new ReaderListenerManager();
    /**
     * Iteration in onReceive walks a snapshot, so listeners added or removed meanwhile do not
     * disturb it. addIfAbsent keeps each listener at most once.
     */
    private final CopyOnWriteArrayList<ReaderListener> listeners = new CopyOnWriteArrayList<>();
    private Context registeredWith;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Apn.isNetworkAvailable()) {
                for (ReaderListener listener : listeners) {
                    listener.onNetworkAvailable();
                }
            }
        }
    };

    public static ReaderListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ReaderListener listener) {
        listeners.addIfAbsent(listener);
        // A non-null registeredWith marks the receiver as registered, so it is registered only
        // once however many listeners join.
        if (registeredWith == null) {
            registeredWith = ContextHolder.getAppContext();
            registeredWith.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(ReaderListener listener) {
        listeners.remove(listener);
        // The null check keeps a remove on an already empty manager from unregistering twice.
        if (listeners.isEmpty() && registeredWith != null) {
            registeredWith.unregisterReceiver(receiver);
            registeredWith = null;
        }
    }
}
