package com.tencent.mtt.external.audiofm.download;

import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.browser.db.pub.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/** A downloaded FM album: its download row plus the album's ids, name, cover and its track rows. */
public class DownloadInfo2 extends DownloadRecord {
    public String fmId;
    public String albumId;
    public String albumName;
    public String coverUrl;
    public int trackCount;
    public long totalSize;
    private final List<AudioRecord> tasks = new ArrayList<>();

    public String getPath() {
        return path == null ? "" : path;
    }

    public List<AudioRecord> getTasks() {
        return tasks;
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }
}
