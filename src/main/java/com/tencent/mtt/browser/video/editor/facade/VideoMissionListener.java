package com.tencent.mtt.browser.video.editor.facade;

import android.os.Bundle;

/** Hears an export mission: its state (4: the output is written, data holds the file lists), progress in percent and its end. */
public interface VideoMissionListener {
    void onStateChanged(VideoMission mission, int state, Bundle data);

    void onProgress(VideoMission mission, float progress);

    void onFinished(VideoMission mission, int result, Bundle data);
}
