package com.tencent.mtt.browser.download.engine;

/** What to download: the url, the file name to save it under, and how the task behaves. */
public class DownloadInfo {
    public String url;
    public String fileName;
    /** Ask the user where to save first (no chooser here: the file goes to the download folder). */
    public boolean hasChooserDlg;
    /** Drop the task from the download list once complete (this engine shows no list, the task stays known). */
    public boolean deleteTaskIfCompleted;
}
