/*
 * Tracks the soft keyboard over the host activity through a global layout listener on the
 * activity's decor view. Adding a listener attaches that layout listener to the current decor and
 * records the keyboard state. Removing the last listener detaches it again. On each layout, every
 * listener gets the visible window frame, and also a shown or hidden status when the keyboard
 * visibility in the insets differs from the last one recorded.
 */
package com.tencent.mtt.browser.inputmethod;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the keyboard's visibility from the host activity's window insets. Status listeners are
 * told on each layout of the host window: of a change of the keyboard's visibility, and of the
 * window area the keyboard leaves visible.
 */
@ServiceImpl(service = IInputMethodStatusMonitor.class, createMethod = CreateMethod.GET)
public class InputMethodStatusMonitor implements IInputMethodStatusMonitor, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static InputMethodStatusMonitor instance;

    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();
    private View watched;
    /**
     * Keyboard visibility as of the last layout pass; the new insets are compared against it to
     * detect a change.
     */
    private boolean showing;

    public static synchronized InputMethodStatusMonitor getInstance() {
        if (instance == null) {
            instance = new InputMethodStatusMonitor();
        }
        return instance;
    }

    /**
     * Returns null while there is no host activity or window. The keyboard then counts as hidden,
     * and no layout listener is attached.
     */
    private static View hostDecor() {
        MainActivity activity = FunctionWindowManager.getInstance().getMainActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    @Override
    public boolean isInputMethodShowing() {
        View decor = hostDecor();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        // A missing decor or missing insets count as hidden.
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told only once per layout.
        if (listener == null || statusListeners.contains(listener)) {
            return;
        }
        statusListeners.add(listener);
        View decor = hostDecor();
        // Reading the decor again on each add lets the monitor follow a new host decor. The old
        // decor's listener is removed first so that layouts are not reported twice.
        if (watched != decor && decor != null) {
            if (watched != null) {
                watched.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            watched = decor;
            // Recording the state at attach time means a change is reported only once the keyboard
            // moves after that.
            showing = isInputMethodShowing();
            decor.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
        // With no listeners left the layout callback is detached. watched is then null, so any
        // onGlobalLayout still pending returns at once.
        if (statusListeners.isEmpty() && watched != null) {
            watched.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            watched = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (watched == null) {
            return;
        }
        boolean now = isInputMethodShowing();
        Rect visible = new Rect();
        watched.getWindowVisibleDisplayFrame(visible);
        // Looping over a copy lets a listener remove itself, or add another, during its callback
        // without disturbing the loop.
        for (StatusListener listener : new ArrayList<StatusListener>(statusListeners)) {
            if (now != showing) {
                listener.onInputMethodStatusChanged(now ? STATUS_SHOWN : STATUS_HIDDEN);
            }
            listener.onInputMethodLayout(visible.left, visible.top, visible.right, visible.bottom);
        }
        // The state is updated only after the loop, so every listener is compared against the same
        // earlier state.
        showing = now;
    }
}
