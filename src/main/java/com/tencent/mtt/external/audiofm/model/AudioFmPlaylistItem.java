package com.tencent.mtt.external.audiofm.model;

import com.tencent.mtt.browser.db.pub.AudioRecord;

import java.io.File;

/** A downloaded track to play: the album's download directory and the track's row. */
public class AudioFmPlaylistItem {
    public final String path;
    public final AudioRecord record;

    public AudioFmPlaylistItem(String path, AudioRecord record) {
        this.path = path;
        this.record = record;
    }

    /** The track's file, named by its id inside the album's directory. */
    public File getFile() {
        return new File(path, record.trackId);
    }
}
