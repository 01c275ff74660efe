package com.tencent.mtt.browser.download.engine;

import com.tencent.mtt.base.task.Task;

import java.io.File;

/** One download: its id, url, target file and state. */
public class DownloadTask extends Task {
    public static final byte STATE_WAITING = 0;
    public static final byte STATE_DOWNLOADING = 1;
    public static final byte STATE_COMPLETED = 3;
    public static final byte STATE_FAILED = 5;

    private final int id;
    private final File file;
    volatile byte state = STATE_WAITING;
    volatile long downloadedSize;

    public DownloadTask(int id, String url, File file) {
        this.id = id;
        this.taskUrl = url;
        this.file = file;
    }

    public int getDownloadTaskId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public byte getState() {
        return state;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }
}
