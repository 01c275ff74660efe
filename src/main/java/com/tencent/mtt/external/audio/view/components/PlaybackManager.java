/*
 * Fans progress-text updates out to registered views through one process-wide instance. Listeners
 * are added and removed under the instance lock. The update and reset methods first copy the list
 * under that lock, then call each listener outside it, so a listener may add or remove listeners
 * during a callback without disturbing the loop.
 */
package com.tencent.mtt.external.audio.view.components;

import java.util.ArrayList;

/** Hands the player panel's shared state (the sleep timer's remaining time) to the views that show it. */
public final class PlaybackManager {

    public interface StateListener {
        void onEvent(int event, Object value);

        void onReset();

        void onPause();

        void updateProgressText(long progress);

        void resetProgressText();
    }

    private static final PlaybackManager INSTANCE = new PlaybackManager();
    private final ArrayList<StateListener> listeners = new ArrayList<>();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null listener is ignored, and so is one already registered, so each listener is called
     * once per update.
     */
    public synchronized void addListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    void updateProgressText(long remaining) {
        for (StateListener listener : snapshot()) listener.updateProgressText(remaining);
    }

    void resetProgressText() {
        for (StateListener listener : snapshot()) listener.resetProgressText();
    }

    private synchronized ArrayList<StateListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
