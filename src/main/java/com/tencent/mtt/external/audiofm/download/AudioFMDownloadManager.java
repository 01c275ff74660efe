package com.tencent.mtt.external.audiofm.download;

/** The FM track download manager under the name the download lists use: the one {@link AudioFmDownloadManager}. */
public class AudioFMDownloadManager extends TrackDownloadManager {
    AudioFMDownloadManager() {
    }

    public static AudioFMDownloadManager getInstance() {
        return (AudioFMDownloadManager) AudioFmDownloadManager.getInstance();
    }
}
