/*
 * Keeps one listener per named scene and a set of global listeners, and tracks which scene name is
 * current. enterScene and exitScene update this state inside one lock, then make the listener
 * calls after the lock is released. Listeners registered with mainThread set are wrapped in
 * AudioCallbackHandler, so their callbacks run on the main thread. getAllListeners returns a copy
 * of all registered listeners.
 */
package com.tencent.mtt.external.audio.control;

import android.text.TextUtils;

import com.tencent.mtt.external.audio.extension.AudioPlayerListener;
import com.tencent.mtt.external.audio.extension.SceneRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;

final class SceneRegistryImpl implements SceneRegistry {

    /**
     * Static, so every instance of the registry shares this one lock.
     */
    private static final Object lock = new Object();

    /**
     * WeakHashMap keys are held weakly, so a scene entry can disappear once its name string is no
     * longer strongly reachable elsewhere. The listeners stored as values are held strongly.
     */
    private final WeakHashMap<String, AudioPlayerListener> sceneListeners = new WeakHashMap<>();
    private final HashSet<AudioPlayerListener> globalListeners = new HashSet<>();

    /**
     * Null when no scene is current.
     */
    private String currentScene = null;

    /**
     * Returns a new list: global listeners first, then non-null scene listeners. Later
     * registrations do not change a list already returned.
     */
    public Iterable<AudioPlayerListener> getAllListeners() {
        synchronized (lock) {
            ArrayList<AudioPlayerListener> ret = new ArrayList<>(globalListeners);
            for (AudioPlayerListener listener: sceneListeners.values()) {
                if (listener != null) {
                    ret.add(listener);
                }
            }
            return ret;
        }
    }

    @Override
    public void addGlobalListener(AudioPlayerListener listener) {
        if (listener != null) {
            synchronized (lock) {
                globalListeners.add(listener);
            }
        }
    }

    @Override
    public void exitScene(String name) {
        AudioPlayerListener listener;
        synchronized (lock) {
            // currentScene is cleared only when the scene being left is the current one; leaving
            // another scene keeps the current name.
            if (TextUtils.equals(currentScene, name)) {
                currentScene = null;
            }
            listener = sceneListeners.get(name);
            if (listener != null) {
                sceneListeners.remove(name);
            }
        }
        // onExitScene is called outside the lock, so a listener that calls back into the registry
        // does not run while the lock is held.
        if (listener != null) {
            listener.onExitScene();
        }
    }

    @Override
    public void enterScene(String name, AudioPlayerListener listener, boolean mainThread) {
        // Each call with mainThread wraps the listener in a new AudioCallbackHandler.
        if (mainThread) {
            // deliver the callbacks on the main thread
            listener = new AudioCallbackHandler(listener);
        }
        boolean isNewScene = false;
        ArrayList<AudioPlayerListener> oldScenes = null;
        synchronized (lock) {
            // An existing entry for the name is not replaced. oldScenes is copied before put, so
            // it holds only listeners of other scenes.
            if (!sceneListeners.containsKey(name)) {
                oldScenes = new ArrayList<>(sceneListeners.values());
                sceneListeners.put(name, listener);
            }
            if (!TextUtils.equals(currentScene, name)) {
                isNewScene = true;
                currentScene = name;
            }
        }
        // Only one branch runs. When name differs from currentScene, only the listener passed in
        // gets onEnterScene, even if an earlier listener for that name stays stored. The other
        // listeners get onExitScene only when name was already current but had no map entry.
        if (isNewScene) {
            listener.onEnterScene();
        } else if (oldScenes != null) {
            for (AudioPlayerListener oldListener: oldScenes) {
                oldListener.onExitScene();
            }
        }
    }
}
