/*
 * Forwards the main activity's resume, pause and stop to the registered listeners. The first
 * addListener call that finds an Application as the application context registers this object for
 * the app's activity lifecycle callbacks. Each callback then ignores every activity but
 * MainActivity and walks the listener list. The listeners sit in a copy-on-write list, so the
 * callbacks iterate a snapshot without taking the lock that addListener holds.
 */
package com.tencent.mtt.browser.multiwindow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.multiwindow.facade.IMultiWindowService;
import com.tencent.mtt.browser.multiwindow.facade.MultiWindowListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the window host's (MainActivity's) resume, pause and stop on to the listeners. */
@ServiceImpl(service = IMultiWindowService.class, createMethod = CreateMethod.GET)
public class MultiWindowService implements IMultiWindowService, Application.ActivityLifecycleCallbacks {
    private static MultiWindowService instance;
    private final List<MultiWindowListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set once the callbacks are registered. It is checked and set under addListener's lock, so
     * each event is not delivered twice.
     */
    private boolean registered;

    public static synchronized MultiWindowService getInstance() {
        if (instance == null) instance = new MultiWindowService();
        return instance;
    }

    @Override
    public synchronized void addListener(MultiWindowListener listener) {
        // Without an Application the listener is still kept, but it hears nothing until a later
        // call can register.
        if (!registered && ContextHolder.getAppContext().getApplicationContext() instanceof Application) {
            ((Application) ContextHolder.getAppContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
        // Null and already-added listeners are ignored.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) for (MultiWindowListener l : listeners) l.onResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) for (MultiWindowListener l : listeners) l.onPaused();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof MainActivity) for (MultiWindowListener l : listeners) l.onStopped();
    }

    /**
     * The listener interface has no event for these callbacks.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
