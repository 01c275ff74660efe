package com.tencent.mtt.external.audiofm.download;

/** The track-download listener under the name the download lists use: the same as {@link AudioFmDownloadListener}. */
public interface DownloadListener extends AudioFmDownloadListener {
}
