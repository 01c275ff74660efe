package com.tencent.mtt.video.editor.app.community.page.playback;

/** What the playback page tells its overlay the user did. */
public interface PlaybackActions {
    void onLiked();
}
