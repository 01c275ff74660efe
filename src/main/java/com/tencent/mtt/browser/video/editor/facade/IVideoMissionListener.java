package com.tencent.mtt.browser.video.editor.facade;

import android.os.Bundle;

/** A VideoMissionListener under the names the editor's preview pages call (data changes: 1 the thumbnail). */
public interface IVideoMissionListener extends VideoMissionListener {
    default void onMissionProgress(VideoMission mission, float progress) {
        onProgress(mission, progress);
    }

    default void onMissionStateChanged(VideoMission mission, int state, Bundle data) {
        onStateChanged(mission, state, data);
    }

    void onMissionDataChanged(VideoMission mission, int type, Bundle data);
}
