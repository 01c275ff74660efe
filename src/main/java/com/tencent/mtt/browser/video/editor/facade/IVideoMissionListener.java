package com.tencent.mtt.browser.video.editor.facade;

import android.os.Bundle;

/** A VideoMissionListener under the names the editor's preview pages call (data changes: 1 the thumbnail). */
public interface IVideoMissionListener extends VideoMissionListener {

    void onMissionDataChanged(VideoMission mission, int type, Bundle data);
}
