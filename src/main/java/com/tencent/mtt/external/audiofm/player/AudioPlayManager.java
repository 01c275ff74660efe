package com.tencent.mtt.external.audiofm.player;

import android.graphics.drawable.Drawable;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FM track playing now, for the FM home's tabs: listeners hear when it changes, and the "mine" tab shows
 * the active play icon until the tab is opened ({@link #clearNewState}).
 */
public class AudioPlayManager {
    public interface PlayStateListener {
        void onItemIdChanged(long itemId);
    }

    public static final int ICON_PLAY = 1;

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private final CopyOnWriteArrayList<PlayStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile long itemId;
    private volatile boolean newState;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayStateListener l) {
        if (l != null) {
            listeners.addIfAbsent(l);
        }
    }

    public void removeListener(PlayStateListener l) {
        listeners.remove(l);
    }

    /** A track started playing (its numeric id); listeners hear of a change of track. */
    public void setPlayingItem(String trackId) {
        long id;
        try {
            id = trackId == null ? 0 : Long.parseLong(trackId);
        } catch (NumberFormatException e) {
            id = trackId.hashCode();
        }
        if (id == itemId) {
            return;
        }
        itemId = id;
        newState = true;
        for (PlayStateListener l : listeners) {
            l.onItemIdChanged(id);
        }
    }

    /** The icon of the given kind: for {@link #ICON_PLAY}, active while a track began that the user has not looked at. */
    public Drawable getPlayIcon(int kind) {
        if (kind != ICON_PLAY) {
            return null;
        }
        return ResourceUtils.getDrawable(newState ? AppResources.DrawableRes2.playIconActive : AppResources.DrawableRes2.playIcon);
    }

    public void clearNewState() {
        newState = false;
    }
}
