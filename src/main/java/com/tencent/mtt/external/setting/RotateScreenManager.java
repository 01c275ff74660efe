/*
 * Keeps one orientation request per requester in insertion order and, after each change, applies
 * the most recently inserted one to the given activity, or to the main activity. An update
 * re-inserts its requester so the latest caller moves to the end. A cancel removes only a matching
 * request, falling back to the one before. The user's rotation lock is held as one more requester.
 * After applying, listeners receive the orientation value that was chosen.
 */
package com.tencent.mtt.external.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;

import com.tencent.mtt.OnScreenChangeListener;
import com.tencent.mtt.settings.SearchSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the orientation requests by requester and applies the latest one to the activity (the
 * main activity when none is given).
 */
@ServiceImpl(service = IRotateScreenManagerService.class, createMethod = CreateMethod.GET)
public class RotateScreenManager implements IRotateScreenManagerService {
    private static RotateScreenManager instance;
    /**
     * Requester to orientation value; insertion order decides the winner, since apply takes the
     * last entry.
     */
    private final LinkedHashMap<Integer, Integer> requests = new LinkedHashMap<Integer, Integer>();
    private final ArrayList<OnScreenChangeListener> listeners = new ArrayList<OnScreenChangeListener>();

    public static synchronized RotateScreenManager getInstance() {
        if (instance == null) {
            instance = new RotateScreenManager();
        }
        return instance;
    }

    @Override
    public synchronized void requestScreen(Activity activity, int requester, int orientation) {
        // Removing first moves an existing requester to the end; put alone keeps an existing key's
        // old position, so a repeated request would not win.
        requests.remove(requester);
        requests.put(requester, orientation);
        apply(activity);
    }

    @Override
    public synchronized void cancelScreen(Activity activity, int requester, int orientation) {
        Integer held = requests.get(requester);
        // Only the exact request is withdrawn: with 2 held, a cancel carrying 1 leaves landscape
        // in place.
        if (held != null && held == orientation) {
            requests.remove(requester);
            apply(activity);
        }
    }

    /** The requester of the user's own rotation lock. */
    static final int REQUESTER_SETTING = -1;

    @Override
    public synchronized void applyRotateSetting() {
        Activity activity = FunctionWindowManager.getInstance().getMainActivity();
        // The old lock is dropped first, so with rotate 1 (free) or no main activity the setting
        // contributes nothing and only the other requests count.
        requests.remove(REQUESTER_SETTING);
        if (activity != null && SearchSettings.getInstance().getInt("rotate", 1) != 1) {
            // Locks to the current orientation: a landscape screen stores 2, anything else stores
            // 1; inserted last, it wins over earlier requests.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            requests.put(REQUESTER_SETTING, landscape ? 2 : 1);
        }
        apply(activity);
    }

    private void apply(Activity activity) {
        if (activity == null) {
            activity = FunctionWindowManager.getInstance().getMainActivity();
        }
        if (activity == null) {
            return;
        }
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Walks to the last entry; with no requests the value stays
        // SCREEN_ORIENTATION_UNSPECIFIED.
        for (Map.Entry<Integer, Integer> request : requests.entrySet()) {
            orientation = request.getValue();
        }
        // 1 and 2 become portrait and landscape; any other value, the unspecified default
        // included, frees rotation.
        if (orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Iterates a copy, so a listener may add or remove listeners during its callback;
        // listeners get the raw value, so free rotation arrives as SCREEN_ORIENTATION_UNSPECIFIED
        // (-1).
        for (OnScreenChangeListener listener : new ArrayList<OnScreenChangeListener>(listeners)) {
            listener.onScreenChange(activity, orientation);
        }
    }

    @Override
    public synchronized void addScreenChangeListener(OnScreenChangeListener listener) {
        // A listener added twice is kept once, so it is called once per apply.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeScreenChangeListener(OnScreenChangeListener listener) {
        listeners.remove(listener);
    }
}
