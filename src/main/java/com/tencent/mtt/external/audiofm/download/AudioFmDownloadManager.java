package com.tencent.mtt.external.audiofm.download;

import com.tencent.common.utils.FileUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FM track downloads by (fmId, trackId). A downloaded track is the file {@code audiofm/<fmId>/<trackId>} in the
 * app's download directory; {@link #startDownload} queues a track that is not there yet. Fetching a queued track
 * needs its address from the FM server, which this app does not reach.
 */
public class AudioFmDownloadManager
{
    private static final AudioFmDownloadManager INSTANCE = new AudioFmDownloadManager();

    private final Set<String> queued = new LinkedHashSet<>();

    public static AudioFmDownloadManager getInstance()
    {
        return INSTANCE;
    }

    File getTrackFile(String fmId, String trackId)
    {
        return new File(new File(new File(FileUtils.getExternalAvailableQQBrowserDirForDownload(), "audiofm"), fmId), trackId);
    }

    public boolean isDownloaded(String fmId, String trackId)
    {
        return getTrackFile(fmId, trackId).isFile();
    }

    /** Queues the track unless it is downloaded or queued already; true when it was queued now. */
    public synchronized boolean startDownload(String fmId, String trackId)
    {
        return !isDownloaded(fmId, trackId) && queued.add(fmId + "/" + trackId);
    }
}
