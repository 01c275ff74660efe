package com.tencent.mtt.external.explorerone.model.music;

import com.tencent.mtt.external.explorerone.view.music.bar.StateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A track of the assistant's player: its name, singer and source, and its play state, told to its listeners. */
public class MusicTrack {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_STOPPED = 4;

    public final String title;
    public final String artist;
    /** Where the track plays from (a file path or URL). */
    public final String url;
    private int state = STATE_STOPPED;
    private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    public MusicTrack(String title, String artist, String url) {
        this.title = title;
        this.artist = artist;
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            for (StateListener listener : listeners) {
                listener.onStateChanged();
            }
        }
    }

    public void addListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }
}
