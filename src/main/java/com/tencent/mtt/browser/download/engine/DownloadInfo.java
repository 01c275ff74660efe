package com.tencent.mtt.browser.download.engine;

/** What to download: the url, the file name to save it under, and how the task behaves. */
public class DownloadInfo {
    /** Told whether the task asked for was created (after a confirm dialog) or the user cancelled it. */
    public interface Observer {
        void onTaskCreated(DownloadTask task);

        void onTaskCancelled(DownloadInfo info);
    }

    public String url;
    public String fileName;
    /** Ask the user first: the download prompt shows the file and its size, and the task starts on confirm. */
    public boolean hasChooserDlg;
    /** Drop the task from the download list once complete (not done here: the task stays known, so its file is found). */
    public boolean deleteTaskIfCompleted;
    /** The size in bytes as the page announced it; 0 unknown, -1 a stream of unknown length. */
    public long fileSize;
    /** Bits: 0x20 hidden (no tip), 0x80000000 waits for wifi. */
    public int flag;
    public boolean forbidRename;
    /** Where the download was asked from (5: the page's own download, which gets no "open when done" choice). */
    public int fromWhere;
    /** 1 when the package is a newer version of an installed app. */
    public int hasNewVersionApk;
    /** Whether a tip tells the user the download was added. */
    public boolean hasToast = true;
    public boolean isPreDownload;
    public String mIconUrl;
    /** The title of the page the download came from. */
    public String mWebTitle;
    /** The page the download link was on. */
    public String referer;
    public String mimeType;
    public Observer observer;
    /** 0 a plain video, 1 an HLS playlist, 99 an HLS stream saved as it plays. */
    public int videoType;
}
