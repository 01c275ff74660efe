package com.tencent.mtt.browser.file.export.weiyun;

/** An upload or download between this device and the Weiyun cloud drive, as the task views show it. */
public class WeiyunTask {
    /** 0 idle, 1 ongoing, 2 paused, 3 waiting, 4 complete. */
    public int status;
    public long taskId;
    public String fileName;
    public String filePath;
    public long totalSize;
    public long transferredSize;
    /** Bytes counted as transferred on top of transferredSize. */
    public long extraSize;
    /** False while a pause/resume asked for this task is under way. */
    public boolean operable = true;
}
