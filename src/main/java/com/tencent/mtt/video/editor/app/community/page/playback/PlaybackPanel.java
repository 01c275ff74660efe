package com.tencent.mtt.video.editor.app.community.page.playback;

/** The playback page's panel, told how an approve request ended. */
public interface PlaybackPanel {
    void onApproveResult(boolean success);
}
