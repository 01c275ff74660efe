package com.tencent.mtt.browser.window;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.settings.SearchSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Facts about the app's windows. */
public class WindowUtils {
    private static final WindowUtils INSTANCE = new WindowUtils();

    /** Told when a window of the app changes its height. */
    public interface WindowChangeListener {
        void onWindowChanged(Window window, int height);
    }

    private final List<WindowChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(WindowChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(WindowChangeListener listener) {
        listeners.remove(listener);
    }

    private WindowUtils() {
    }

    /** The single-hand flag: while set, the windows are in single-hand mode (the setting SearchSettings reads). */
    public static final int FLAG_SINGLE_HAND = 16;

    /** Sets flags on the window (null: the app's windows). */
    public void setFlag(Object window, int flag) {
        if ((flag & FLAG_SINGLE_HAND) != 0) {
            SearchSettings.getInstance().setBoolean("single_hand_mode", true);
        }
    }

    public void clearFlag(Object window, int flag) {
        if ((flag & FLAG_SINGLE_HAND) != 0) {
            SearchSettings.getInstance().setBoolean("single_hand_mode", false);
        }
    }

    public static WindowUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the status bar shows over the given window, or, for null, over the activity in front. */
    public static boolean isStatusBarVisible(Window window) {
        if (window == null) {
            Activity current = FunctionWindowManager.getInstance().getCurrentActivity();
            window = current == null ? null : current.getWindow();
        }
        if (window == null) {
            return true;
        }
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
