package com.tencent.mtt.external.audiofm.ui.download;

import com.tencent.mtt.browser.db.user.PlayRecord;

/** A row of the "mine" tab's history section: one play. */
public class AudioFmHistoryItem {
    public final PlayRecord record;

    public AudioFmHistoryItem(PlayRecord record) {
        this.record = record;
    }
}
