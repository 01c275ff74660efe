/*
 * Keeps one shared list of views that follow the skin and hands each skin change event to all of
 * them, in the order they registered. A listener already in the list is not added twice, and
 * addSkinListener is only another name for addSkinChangeListener.
 */
package com.tencent.mtt.browser.setting.manager;

import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.browser.setting.skin.SkinChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the views that follow the skin (day/night). */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private final List<SkinChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void addSkinChangeListener(SkinChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void addSkinListener(SkinChangeListener listener) {
        addSkinChangeListener(listener);
    }

    public void removeSkinChangeListener(SkinChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells each view that follows the skin that it changed. */
    public void notifySkinChanged(SkinChangeEvent event) {
        // The list is copy-on-write, so a listener may add or remove listeners during this loop;
        // the loop runs over the list as it stood when it began.
        for (SkinChangeListener listener : listeners) {
            listener.onSkinChanged(event);
        }
    }

    public boolean isNightMode() {
        return SettingConfig.getInstance().isNightMode();
    }
}
