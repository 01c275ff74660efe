package com.tencent.mtt.browser.video.editor.facade;

import android.os.Bundle;

/** A VideoMissionListener under the names the editor's preview pages call (data changes: 1 the thumbnail). */
public interface IVideoMissionListener extends VideoMissionListener {
    default void onMissionProgress(IVideoMission mission, float progress) {
        onProgress(mission, progress);
    }

    default void onMissionStateChanged(IVideoMission mission, int state, Bundle data) {
        onStateChanged(mission, state, data);
    }

    void onMissionDataChanged(IVideoMission mission, int type, Bundle data);
}
