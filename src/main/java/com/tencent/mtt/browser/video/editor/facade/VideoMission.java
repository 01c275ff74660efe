package com.tencent.mtt.browser.video.editor.facade;

/** An export the editor hands to other modules; they hear its course as a {@link VideoMissionListener}. */
public interface VideoMission {
    /** The listener hears the mission's course from now on. */
    void addListener(VideoMissionListener listener);
}
