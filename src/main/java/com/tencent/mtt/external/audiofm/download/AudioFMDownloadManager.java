/*
 * Keeps the unfinished FM track downloads in memory, keyed "fmId/trackId", and moves each through
 * the states NEW, DOWNLOADING, PAUSE, FAILED and DONE. The list is read lazily from the store's
 * unfinished rows on first access. Most state changes go through setState, which saves the record
 * and then tells the listeners. A running task without an address first asks AudioFMManager for
 * its album's tracks, then hands the address to the download service. Service tasks map back to FM
 * tasks through the fetching map, and the TaskObserver callbacks complete or fail them.
 */
package com.tencent.mtt.external.audiofm.download;

import com.tencent.common.utils.FileUtils;
import com.quadevo.facechanger.AppResources.StringRes;
import com.tencent.mtt.base.task.Task;
import com.tencent.mtt.base.task.TaskObserver;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.extension.AudioFmPlaylistManager;
import com.tencent.mtt.external.audiofm.model.AudioFmPlaylistItem;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FM track downloads by (fmId, trackId), one instance. A downloaded track is the file
 * {@code audiofm/<fmId>/<trackId>} in the app's download directory; its row is kept by {@link AudioFmDownloadStore}.
 * The tasks not done yet are listed here and their state changes are told to the listeners. A running task is
 * fetched by the download service ({@link IBussinessDownloadService}) from the address the FM server gives the track
 * (asked for the album's track list when the task does not know it); a paused task's fetch is stopped.
 */
public class AudioFMDownloadManager implements TaskObserver
{
    private static final AudioFMDownloadManager INSTANCE = new AudioFMDownloadManager();

    /**
     * Holds unfinished tasks by key(fmId, trackId). Insertion order is kept, so getTasks lists
     * tasks in the order they were loaded or added. The map is only touched while holding this
     * instance's lock, and only through tasks(), so the lazy load always runs first.
     */
    private final Map<String, DownloadTask2> tasks = new LinkedHashMap<>();
    private final List<AudioFmDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** The tasks being fetched, by their download service task. */
    private final Map<Integer, DownloadTask2> fetching = new HashMap<>();
    /**
     * Set once the store's unfinished rows have been read into the map, so that load happens at
     * most once for this instance.
     */
    private boolean loaded;

    protected AudioFMDownloadManager()
    {
    }

    public static AudioFMDownloadManager getInstance()
    {
        return INSTANCE;
    }

    File getAlbumDir(String fmId)
    {
        return new File(new File(FileUtils.getQQBrowserDir(), "audiofm"), String.valueOf(fmId));
    }

    File getTrackFile(String fmId, String trackId)
    {
        return new File(getAlbumDir(fmId), trackId);
    }

    public String getTrackPath(String fmId, String trackId)
    {
        return getTrackFile(fmId, trackId).getPath();
    }

    public boolean isDownloaded(String fmId, String trackId)
    {
        // A track counts as downloaded only when a regular file exists at its path; a missing file
        // or a directory of that name counts as not downloaded, whatever the store's rows say.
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
        // Joins the two ids with a slash; for example, fmId "12" and trackId "34" give "12/34".
        return fmId + "/" + trackId;
    }

    private synchronized Map<String, DownloadTask2> tasks()
    {
        if (!loaded) {
            loaded = true;
            for (AudioRecord r : AudioFmDownloadStore.getInstance().getUnfinished()) {
                DownloadTask2 t = new DownloadTask2(r);
                // The fetching map is empty at load, so no service download would report back for
                // a task left DOWNLOADING. Such a task is therefore listed as PAUSE and waits for
                // toggleTask or resumeAll.
                if (t.getState() == DownloadTask2.DownloadState.DOWNLOADING) {
                    t.setDownloadState(DownloadTask2.DownloadState.PAUSE.ordinal());
                }
                tasks.put(key(r.fmId, r.trackId), t);
            }
        }
        return tasks;
    }

    /** Queues the track unless it is downloaded or queued already; true when it was queued now. */
    public boolean startDownload(String fmId, String trackId)
    {
        // A track already on disk, or already in the task map, returns false without touching the
        // store.
        if (isDownloaded(fmId, trackId) || hasTask(fmId, trackId)) {
            return false;
        }
        AudioRecord r = new AudioRecord();
        // A new record knows only its ids, so the album id doubles as fmId, and the track id
        // stands in as the title, which fetch later passes to the service as the file name.
        r.fmId = r.albumId = fmId;
        r.trackId = r.title = trackId;
        addTask(new DownloadTask2(r));
        return true;
    }

    /** Keeps the task's row and lists it as running (a done task is only kept). */
    void addTask(DownloadTask2 task)
    {
        AudioRecord r = task.getRecord();
        // A task that is not DONE has its record marked DOWNLOADING before it is saved, so the
        // stored row shows it as running. A DONE task is saved and announced but never listed.
        if (task.getState() != DownloadTask2.DownloadState.DONE) {
            r.downloadState = DownloadTask2.DownloadState.DOWNLOADING.ordinal();
            synchronized (this) {
                tasks().put(key(r.fmId, r.trackId), task);
            }
        }
        AudioFmDownloadStore.getInstance().save(r);
        AudioFmDownloadStore.getInstance().saveAlbumName(r.albumId, task.albumName);
        notifyChanged(task);
        // A task is fetched here only when its own state reads DOWNLOADING.
        if (task.getState() == DownloadTask2.DownloadState.DOWNLOADING) {
            fetch(task);
        }
    }

    private static IBussinessDownloadService service()
    {
        return QBContext.getInstance().getService(IBussinessDownloadService.class);
    }

    /** Fetches the running task's track, first asking the FM server for its address when the task has none. */
    private void fetch(final DownloadTask2 task)
    {
        final AudioRecord r = task.getRecord();
        // Without an address, the album's track list is fetched first and the track with the same
        // trackId is handed to the task. The null check in the loop condition turns a failed query
        // (tracks null) into zero iterations.
        if (task.url == null) {
            AudioFMManager.getInstance().queryTracks(r.fmId, true, true, new AudioFmQueryCallback<stTrackInfo>() {
                @Override
                public void onTrackListLoaded(boolean success, ArrayList<stTrackInfo> tracks, boolean hasMore)
                {
                    for (int i = 0; tracks != null && i < tracks.size(); i++) {
                        if (tracks.get(i).trackId.equals(r.trackId)) {
                            task.setTrack(tracks.get(i));
                        }
                    }
                    // A task paused while the list was loading stays as it is.
                    if (task.getState() != DownloadTask2.DownloadState.DOWNLOADING) {
                        return;
                    }
                    // When no track matched, the task is marked FAILED. Otherwise the album name
                    // is saved and fetch runs again, this time taking the address branch.
                    if (task.url == null) {
                        setState(task, DownloadTask2.DownloadState.FAILED);
                    } else {
                        AudioFmDownloadStore.getInstance().saveAlbumName(r.albumId, task.albumName);
                        fetch(task);
                    }
                }
            });
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.url = task.url;
        info.fileName = r.title;
        // The service task id is mapped back to this FM task so the observer callbacks can find
        // it; a null return records nothing in the map.
        service().addTaskObserver(this);
        DownloadTask fetch = service().startDownloadTask(info);
        if (fetch != null) {
            synchronized (this) {
                fetching.put(fetch.getDownloadTaskId(), task);
            }
        }
    }

    /** Stops fetching the task's track. */
    private synchronized void stopFetch(DownloadTask2 task)
    {
        // The loop iterates over a copy, so it can remove entries from fetching as it goes.
        for (Map.Entry<Integer, DownloadTask2> e : new ArrayList<>(fetching.entrySet())) {
            if (e.getValue() == task) {
                fetching.remove(e.getKey());
                service().deleteTask(e.getKey(), true);
            }
        }
    }

    private synchronized DownloadTask2 fetched(Task fetch)
    {
        // The mapping is removed as it is read, so each service task is handled at most once. A
        // service task that is not in the map, or is not a DownloadTask, gives null and is
        // ignored.
        return fetch instanceof DownloadTask ? fetching.remove(((DownloadTask) fetch).getDownloadTaskId()) : null;
    }

    @Override
    public void onTaskCompleted(Task fetch)
    {
        DownloadTask2 task = fetched(fetch);
        if (task == null) {
            return;
        }
        AudioRecord r = task.getRecord();
        File file = getTrackFile(r.fmId, r.trackId);
        // The parent directory is created first so the rename into audiofm/<fmId> can succeed. If
        // renameTo fails, the task is marked FAILED and stays listed.
        file.getParentFile().mkdirs();
        if (!((DownloadTask) fetch).getFile().renameTo(file)) {
            setState(task, DownloadTask2.DownloadState.FAILED);
            return;
        }
        // The size is read from the moved file. The task leaves the map before DONE is saved and
        // announced, so listeners no longer find it in getTasks.
        r.size = file.length();
        dropTask(r.fmId, r.trackId);
        setState(task, DownloadTask2.DownloadState.DONE);
    }

    @Override
    public void onTaskFailed(Task fetch)
    {
        DownloadTask2 task = fetched(fetch);
        if (task != null) {
            setState(task, DownloadTask2.DownloadState.FAILED);
        }
    }

    @Override
    public void onTaskCreated(Task fetch)
    {
    }

    @Override
    public void onTaskStarted(Task fetch)
    {
    }

    @Override
    public void onTaskProgress(Task fetch)
    {
    }

    @Override
    public void onTaskExtEvent(Task fetch)
    {
    }

    /** Downloads a played track (its album is the one it was played from); with showTip the start is told. */
    public void download(AudioFmPlayerPage2 page, String trackId, boolean showTip)
    {
        // The play history supplies the album the track was played from. The tip is shown even
        // when startDownload returns false because the track is already on disk or queued.
        for (UserPlayRecord r : AudioFMManager.getInstance().getHistory()) {
            if (r.trackId.equals(trackId) && r.albumId != null) {
                startDownload(r.albumId, trackId);
                if (showTip) {
                    MttToaster.show(StringRes.download_started, 0);
                }
                return;
            }
        }
        // When no history row has this track with an album id, the page shows its error toast
        // instead.
        if (showTip) {
            page.showErrorToast();
        }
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
        // Loops over a copy of the task list, so the lock is not held while each task is asked for
        // its state.
        for (DownloadTask2 t : getTasks()) {
            if (t.getState() == DownloadTask2.DownloadState.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    private void setState(DownloadTask2 task, DownloadTask2.DownloadState state)
    {
        // The state is stored as the enum ordinal. The record is saved before listeners are told,
        // so a listener reading the store sees the new state.
        task.setDownloadState(state.ordinal());
        AudioFmDownloadStore.getInstance().save(task.getRecord());
        notifyChanged(task);
    }

    /** Pauses a running task, resumes a paused, failed or new one. */
    public void toggleTask(DownloadTask2 task)
    {
        DownloadTask2.DownloadState s = task.getState();
        // A DONE task is left alone; any other state, including NEW and FAILED, is set to
        // DOWNLOADING and fetched.
        if (s == DownloadTask2.DownloadState.DOWNLOADING) {
            stopFetch(task);
            setState(task, DownloadTask2.DownloadState.PAUSE);
        } else if (s != DownloadTask2.DownloadState.DONE) {
            setState(task, DownloadTask2.DownloadState.DOWNLOADING);
            fetch(task);
        }
    }

    public void pauseAll()
    {
        for (DownloadTask2 t : getTasks()) {
            // NEW tasks are paused here along with running ones.
            if (t.getState() == DownloadTask2.DownloadState.DOWNLOADING || t.getState() == DownloadTask2.DownloadState.NEW) {
                stopFetch(t);
                setState(t, DownloadTask2.DownloadState.PAUSE);
            }
        }
    }

    /** Resumes the paused and failed tasks; true when there was one. */
    public boolean resumeAll()
    {
        boolean any = false;
        for (DownloadTask2 t : getTasks()) {
            // Only PAUSE and FAILED tasks are resumed; a NEW task is left as it is. Each task is
            // set to DOWNLOADING before fetch runs, and fetch's track-list callback checks that
            // state again.
            if (t.getState() == DownloadTask2.DownloadState.PAUSE || t.getState() == DownloadTask2.DownloadState.FAILED) {
                setState(t, DownloadTask2.DownloadState.DOWNLOADING);
                fetch(t);
                any = true;
            }
        }
        return any;
    }

    /** Plays the task's track when its file is there. */
    public void playTask(DownloadTask2 task)
    {
        AudioRecord r = task.getRecord();
        // A task whose file is missing is ignored. Otherwise a one-item playlist is built from the
        // album directory and the record, starting at index 0.
        if (isDownloaded(r.fmId, r.trackId)) {
            AudioFmPlaylistManager.getInstance().setPlaylist(
                    Collections.singletonList(new AudioFmPlaylistItem(getAlbumDir(r.fmId).getPath(), r)), 0, true);
        }
    }

    /** Drops the task; with deleteFile also its row and what was fetched. */
    public void removeTask(DownloadTask2 task, boolean deleteFile)
    {
        AudioRecord r = task.getRecord();
        // The fetch is stopped first so no observer callback arrives for a task being removed.
        // With deleteFile the record goes to the store's deleteTasks; without it, only the
        // in-memory entry is dropped and the stored row is kept.
        stopFetch(task);
        if (deleteFile) {
            AudioFmDownloadStore.getInstance().deleteTasks(Collections.singletonList(r));
        } else {
            dropTask(r.fmId, r.trackId);
        }
        notifyChanged(task);
    }

    public void removeAllTasks(boolean deleteFile)
    {
        // Works on a copy of the list, so removeTask can change the map during the loop.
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

    private void notifyChanged(DownloadTask2 task)
    {
        // Listeners are called on the thread that changed the state. The copy-on-write list lets a
        // listener add or remove listeners from inside onTaskChanged.
        for (AudioFmDownloadListener l : listeners) {
            l.onTaskChanged(task);
        }
    }
}
