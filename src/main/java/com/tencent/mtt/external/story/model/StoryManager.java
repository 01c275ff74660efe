package com.tencent.mtt.external.story.model;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.browser.file.FileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The story albums of the app: loads them from the story database, stores what the generator and
 * the editors make, and tells the pages how album making goes. The first load starts it: the file
 * manager scans the phone's pictures and the generator makes albums of them (PROCESSING until it is
 * done, DONE after).
 */
public class StoryManager {
    public enum StoryState {
        INIT, PROCESSING, DONE
    }

    /** Hears the albums loaded (on an IO thread) and an album changed by an editor. */
    public interface StoryAlbumsListener {
        void onAlbumsLoaded(List<StoryAlbum> albums);

        void onAlbumChanged(StoryAlbum album);
    }

    /** Hears the state of album making, and that the albums changed (the state is told again). */
    public interface StoryStateListener {
        void onStateChanged(StoryState state);
    }

    private static StoryManager instance;
    private final CopyOnWriteArrayList<StoryAlbumsListener> albumListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<StoryStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private volatile StoryState state = StoryState.INIT;

    public static synchronized StoryManager getInstance() {
        if (instance == null) {
            instance = new StoryManager();
        }
        return instance;
    }

    public StoryState getState() {
        return state;
    }

    public void setState(StoryState state) {
        if (this.state != state) {
            this.state = state;
            notifyChanged();
        }
    }

    /** Tells the state listeners the albums changed. */
    public void notifyChanged() {
        for (StoryStateListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
    }

    public void addStateListener(StoryStateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public void removeListener(Object listener) {
        albumListeners.remove(listener);
        stateListeners.remove(listener);
    }

    /** Hands the stored albums, newest first, to the listener; the first load starts album making. */
    public void loadAlbums(final StoryAlbumsListener listener) {
        albumListeners.addIfAbsent(listener);
        synchronized (this) {
            if (state == StoryState.INIT) {
                setState(StoryState.PROCESSING);
                StoryAlbumGenerator.getInstance();
                FileManager.getInstance().scanImages();
            }
        }
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                listener.onAlbumsLoaded(StoryImageManager.getInstance().getAllAlbums());
            }
        });
    }

    /** The album stored under the id, or null. */
    public StoryAlbum getAlbum(int id) {
        return StoryImageManager.getInstance().getAlbum(id);
    }

    /** Stores the albums the generator made or grew; the number stored. */
    public int addAlbums(List<StoryAlbum> albums) {
        for (StoryAlbum album : albums) {
            StoryImageManager.getInstance().saveAlbum(album);
        }
        return albums.size();
    }

    /** Stores an album the user changed (generation leaves it as it is from now on). */
    public void updateAlbum(StoryAlbum album) {
        album.status = 1;
        StoryImageManager.getInstance().saveAlbum(album);
        for (StoryAlbumsListener listener : albumListeners) {
            listener.onAlbumChanged(album);
        }
        notifyChanged();
    }

    public void deleteAlbums(ArrayList<Integer> ids) {
        StoryImageManager.getInstance().deleteAlbums(ids);
        notifyChanged();
    }
}
