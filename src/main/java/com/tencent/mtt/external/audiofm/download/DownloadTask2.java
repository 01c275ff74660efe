package com.tencent.mtt.external.audiofm.download;

import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;

/**
 * The download of one FM track: its row ({@link AudioRecord}, whose downloadState is the ordinal of
 * {@link DownloadState}), the bytes fetched so far and the current speed. A change is told to the task's listener.
 */
public class DownloadTask2 {
    public enum DownloadState { NEW, DOWNLOADING, PAUSE, FAILED, DONE }

    public interface TaskListener {
        void onTaskUpdated(DownloadTask2 task);
    }

    private final AudioRecord record;
    /** Where the track is fetched from, and its album's name; null until the FM server named them. */
    String url;
    String albumName;
    private long downloadedSize;
    private long speed;
    private boolean selected;
    private TaskListener listener;

    public DownloadTask2(AudioRecord record) {
        this.record = record;
    }

    /** A new download of a track of the FM server's list. */
    public DownloadTask2(stTrackInfo track) {
        this(new AudioRecord());
        setTrack(track);
    }

    void setTrack(stTrackInfo track) {
        record.fmId = record.albumId = track.albumId;
        record.trackId = track.trackId;
        record.title = track.title;
        record.size = track.size;
        record.duration = track.duration;
        record.order = track.index;
        url = track.url;
        albumName = track.albumName;
    }

    public AudioRecord getRecord() {
        return record;
    }

    public DownloadState getState() {
        DownloadState[] all = DownloadState.values();
        int i = record.downloadState;
        return i >= 0 && i < all.length ? all[i] : DownloadState.NEW;
    }

    public DownloadState getDownloadState() {
        return getState();
    }

    public void setDownloadState(int state) {
        record.downloadState = state;
        notifyUpdated();
    }

    /** Progress from the engine: bytes so far and the speed in bytes per second. */
    void setProgress(long downloaded, long total, long bytesPerSecond) {
        downloadedSize = downloaded;
        if (total > 0) {
            record.size = total;
        }
        speed = bytesPerSecond;
        notifyUpdated();
    }

    public String getTitle() {
        return record.title;
    }

    public String getName() {
        return record.title;
    }

    public long getSize() {
        return record.size;
    }

    public long getFileSize() {
        return record.size;
    }

    public long getTotalSize() {
        return record.size;
    }

    public long getDownloadedSize() {
        return getState() == DownloadState.DONE ? record.size : downloadedSize;
    }

    public long getDuration() {
        return record.duration;
    }

    /** Share fetched, 0..1 (1 when done). */
    public float getProgress() {
        if (getState() == DownloadState.DONE) {
            return 1f;
        }
        return record.size <= 0 ? 0f : Math.min(1f, downloadedSize / (float) record.size);
    }

    public long getSpeed() {
        return getState() == DownloadState.DOWNLOADING ? speed : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    private void notifyUpdated() {
        TaskListener l = listener;
        if (l != null) {
            l.onTaskUpdated(this);
        }
    }
}
