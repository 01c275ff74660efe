package com.tencent.mtt.external.audiofm.download;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.extension.AudioFmPlaylistManager;
import com.tencent.mtt.external.audiofm.model.AudioFmPlaylistItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FM track downloads by (fmId, trackId), one instance under the names AudioFmDownloadManager,
 * {@link TrackDownloadManager} and {@link AudioFMDownloadManager}. A downloaded track is the file
 * {@code audiofm/<fmId>/<trackId>} in the app's download directory; its row is kept by {@link AudioFmDownloadStore}.
 * The tasks not done yet are listed here and their state changes are told to the listeners. Fetching a queued track
 * needs its address from the FM server, which this app does not reach, so a running task waits.
 */
public class AudioFmDownloadManager
{
    private static final AudioFmDownloadManager INSTANCE = new AudioFMDownloadManager();

    private final Map<String, DownloadTask2> tasks = new LinkedHashMap<>();
    private final List<AudioFmDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loaded;

    protected AudioFmDownloadManager()
    {
    }

    public static AudioFmDownloadManager getInstance()
    {
        return INSTANCE;
    }

    File getAlbumDir(String fmId)
    {
        return new File(new File(FileUtils.getExternalAvailableQQBrowserDirForDownload(), "audiofm"), String.valueOf(fmId));
    }

    File getTrackFile(String fmId, String trackId)
    {
        return new File(getAlbumDir(fmId), trackId);
    }

    public boolean isDownloaded(String fmId, String trackId)
    {
        return getTrackFile(fmId, trackId).isFile();
    }

    public void addListener(AudioFmDownloadListener l)
    {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(AudioFmDownloadListener l)
    {
        listeners.remove(l);
    }

    private static String key(String fmId, String trackId)
    {
        return fmId + "/" + trackId;
    }

    private synchronized Map<String, DownloadTask2> tasks()
    {
        if (!loaded) {
            loaded = true;
            for (AudioRecord r : AudioFmDownloadStore.getInstance().getUnfinished()) {
                tasks.put(key(r.fmId, r.trackId), new DownloadTask2(r));
            }
        }
        return tasks;
    }

    /** Queues the track unless it is downloaded or queued already; true when it was queued now. */
    public boolean startDownload(String fmId, String trackId)
    {
        if (isDownloaded(fmId, trackId) || hasTask(fmId, trackId)) {
            return false;
        }
        AudioRecord r = new AudioRecord();
        r.fmId = r.albumId = fmId;
        r.trackId = r.title = trackId;
        addTask(new DownloadTask2(r));
        return true;
    }

    /** Keeps the task's row and lists it as running (a done task is only kept). */
    void addTask(DownloadTask2 task)
    {
        AudioRecord r = task.getRecord();
        if (task.getState() != DownloadTask2.DownloadState.DONE) {
            r.downloadState = DownloadTask2.DownloadState.DOWNLOADING.ordinal();
            synchronized (this) {
                tasks().put(key(r.fmId, r.trackId), task);
            }
        }
        AudioFmDownloadStore.getInstance().save(r);
        notifyChanged(task);
    }

    public synchronized boolean hasTask(String fmId, String trackId)
    {
        return tasks().containsKey(key(fmId, trackId));
    }

    public synchronized List<DownloadTask2> getTasks()
    {
        return new ArrayList<>(tasks().values());
    }

    public boolean isDownloading()
    {
        for (DownloadTask2 t : getTasks()) {
            if (t.getState() == DownloadTask2.DownloadState.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    private void setState(DownloadTask2 task, DownloadTask2.DownloadState state)
    {
        task.setDownloadState(state.ordinal());
        AudioFmDownloadStore.getInstance().save(task.getRecord());
        notifyChanged(task);
    }

    /** Pauses a running task, resumes a paused, failed or new one. */
    public void toggleTask(DownloadTask2 task)
    {
        DownloadTask2.DownloadState s = task.getState();
        if (s == DownloadTask2.DownloadState.DOWNLOADING) {
            setState(task, DownloadTask2.DownloadState.PAUSE);
        } else if (s != DownloadTask2.DownloadState.DONE) {
            setState(task, DownloadTask2.DownloadState.DOWNLOADING);
        }
    }

    public void pauseAll()
    {
        for (DownloadTask2 t : getTasks()) {
            if (t.getState() == DownloadTask2.DownloadState.DOWNLOADING || t.getState() == DownloadTask2.DownloadState.NEW) {
                setState(t, DownloadTask2.DownloadState.PAUSE);
            }
        }
    }

    /** Resumes the paused and failed tasks; true when there was one. */
    public boolean resumeAll()
    {
        boolean any = false;
        for (DownloadTask2 t : getTasks()) {
            if (t.getState() == DownloadTask2.DownloadState.PAUSE || t.getState() == DownloadTask2.DownloadState.FAILED) {
                setState(t, DownloadTask2.DownloadState.DOWNLOADING);
                any = true;
            }
        }
        return any;
    }

    /** Plays the task's track when its file is there. */
    public void playTask(DownloadTask2 task)
    {
        AudioRecord r = task.getRecord();
        if (isDownloaded(r.fmId, r.trackId)) {
            AudioFmPlaylistManager.getInstance().setPlaylist(
                    Collections.singletonList(new AudioFmPlaylistItem(getAlbumDir(r.fmId).getPath(), r)), 0, true);
        }
    }

    /** Drops the task; with deleteFile also its row and what was fetched. */
    public void removeTask(DownloadTask2 task, boolean deleteFile)
    {
        AudioRecord r = task.getRecord();
        if (deleteFile) {
            AudioFmDownloadStore.getInstance().deleteTasks(Collections.singletonList(r));
        } else {
            dropTask(r.fmId, r.trackId);
        }
        notifyChanged(task);
    }

    public void removeAllTasks(boolean deleteFile)
    {
        for (DownloadTask2 t : getTasks()) {
            removeTask(t, deleteFile);
        }
    }

    synchronized void dropTask(String fmId, String trackId)
    {
        tasks().remove(key(fmId, trackId));
    }

    /** Deletes downloaded tracks: their rows, files and tasks. */
    public void deleteRecords(List<AudioRecord> records)
    {
        AudioFmDownloadStore.getInstance().deleteTasks(records);
    }

    /** The albums with downloaded tracks. */
    public List<DownloadInfo2> getDownloads()
    {
        return AudioFmDownloadStore.getInstance().getAlbums();
    }

    public List<DownloadInfo2> getDownloadedList()
    {
        return getDownloads();
    }

    private void notifyChanged(DownloadTask2 task)
    {
        for (AudioFmDownloadListener l : listeners) {
            l.onTaskChanged(task);
        }
    }
}
