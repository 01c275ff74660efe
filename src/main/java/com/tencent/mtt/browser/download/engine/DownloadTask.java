package com.tencent.mtt.browser.download.engine;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.common.data.filetype.FileTypeUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.task.Task;

import java.io.File;

/** One download: its id, url, target file, state and what the info it was made from asked for. */
public class DownloadTask extends Task {
    public static final byte STATE_WAITING = 0;
    public static final byte STATE_DOWNLOADING = 1;
    public static final byte STATE_PAUSED = 2;
    public static final byte STATE_COMPLETED = 3;
    public static final byte STATE_FAILED = 5;
    public static final byte STATE_CANCELED = 6;

    /** Why a task failed: its url could not be fetched, or its file could not be written. */
    public static final int ERROR_URL = 1;
    public static final int ERROR_NO_SPACE = 2;
    public static final int ERROR_STORAGE = 3;

    private final int id;
    private volatile File file;
    private volatile byte state = STATE_WAITING;
    private volatile long downloadedSize;
    private volatile long totalSize;
    private volatile int errorCode;
    private final int flag;
    private final boolean showToast;
    private final boolean preDownload;
    private final String referer;
    private final String annotation;
    private String iconUrl;
    private final boolean autoInstall;

    public DownloadTask(int id, String url, File file, DownloadInfo info) {
        this.id = id;
        this.taskUrl = url;
        this.file = file;
        this.flag = info.flag;
        this.showToast = info.hasToast;
        this.preDownload = info.isPreDownload;
        this.referer = info.referer;
        this.annotation = info.mWebTitle;
        this.iconUrl = info.mIconUrl;
        this.totalSize = info.fileSize > 0 ? info.fileSize : 0;
        // A package the user downloads is offered for install once it is complete.
        this.autoInstall = isApkFile() && !isHidden();
    }

    public int getDownloadTaskId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    /** Saves the task under another name in the same folder, moving a file already there. */
    public void setFileName(String fileName) {
        File renamed = new File(file.getParentFile(), fileName);
        if (file.isFile()) {
            file.renameTo(renamed);
        }
        file = renamed;
    }

    public String getFileFolderPath() {
        return file.getParent();
    }

    public String getFullFilePath() {
        return file.getPath();
    }

    public byte getStatus() {
        return state;
    }

    public void setStatus(byte state) {
        this.state = state;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public boolean isCanceled() {
        return state == STATE_CANCELED;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long size) {
        downloadedSize = size;
    }

    /** 0 while the size is not known. */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long size) {
        totalSize = size;
    }

    /** One of the ERROR_ values once the task failed, else 0. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isHidden() {
        return (flag & 0x20) != 0;
    }

    public boolean isStartOnWifiTask() {
        return (flag & 0x80000000) != 0;
    }

    public boolean isPreDownload() {
        return preDownload;
    }

    /** A task of the file-server kind (files a nearby device sends); this engine makes none. */
    public boolean isFsTast() {
        return false;
    }

    public boolean getExtFlagShowToast() {
        return showToast;
    }

    public boolean getExtFlagAutoInstall() {
        return autoInstall;
    }

    /**
     * Marks that the user was told the package is ready to install. The done bubble is shown once
     * per completion and tasks live in memory only, so there is nothing to keep.
     */
    public void setExtFlagNotifiedInstall(boolean notified, boolean save) {
    }

    public String getReferer() {
        return referer;
    }

    /** Downloads from a link on a page carry that page as referer. */
    public boolean getIsFromWeb() {
        return !TextUtils.isEmpty(referer);
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isApkFile() {
        return FileTypeUtils.isApkFile(getFileName());
    }

    /** The package name inside a downloaded package file, or null when it is none or not complete. */
    public String getPackageName() {
        if (!isApkFile() || !file.isFile()) {
            return null;
        }
        PackageInfo info = ContextHolder.getAppContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        return info == null ? null : info.packageName;
    }
}
