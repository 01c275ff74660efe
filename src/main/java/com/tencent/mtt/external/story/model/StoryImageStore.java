package com.tencent.mtt.external.story.model;

import android.graphics.Bitmap;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The story screens' own pictures by key (such as the album card's entrance background,
 * "story_default_enter_bg"): the drawables of those names that come with the app. The pictures do
 * not change while the app runs; listeners hear a change of them (stateTag 1: a picture came in).
 */
public class StoryImageStore extends BitmapCache {
    /** Hears the store change. */
    public interface Listener {
        void onChanged(int stateTag);
    }

    private static final StoryImageStore INSTANCE = new StoryImageStore();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static StoryImageStore getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
