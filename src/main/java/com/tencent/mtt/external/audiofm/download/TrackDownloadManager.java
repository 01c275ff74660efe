package com.tencent.mtt.external.audiofm.download;

/** The FM track download manager under the name the track rows use: the one {@link AudioFmDownloadManager}. */
public class TrackDownloadManager extends AudioFmDownloadManager {
    protected TrackDownloadManager() {
    }

    public static TrackDownloadManager getInstance() {
        return (TrackDownloadManager) AudioFmDownloadManager.getInstance();
    }
}
