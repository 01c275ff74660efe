package com.tencent.mtt.external.audiofm.ui.download;

import com.tencent.mtt.browser.db.user.UserPlayRecord;

/** A row of the "mine" tab's history section: one play. */
public class AudioFmHistoryItem {
    public final UserPlayRecord record;

    public AudioFmHistoryItem(UserPlayRecord record) {
        this.record = record;
    }
}
