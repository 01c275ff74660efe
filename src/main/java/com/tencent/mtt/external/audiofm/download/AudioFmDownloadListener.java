package com.tencent.mtt.external.audiofm.download;

/** Hears that an FM track download changed (state, progress). */
public interface AudioFmDownloadListener {
    void onTaskChanged(DownloadTask2 task);
}
