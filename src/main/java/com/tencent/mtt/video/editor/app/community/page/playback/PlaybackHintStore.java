package com.tencent.mtt.video.editor.app.community.page.playback;

import com.tencent.mtt.settings.AppPreferences;

/** Play counts kept on this device per post id, in the settings store (key prefix + post id). */
public class PlaybackHintStore {
    static final String KEY_PREFIX = "video_play_count_";
    private static PlaybackHintStore instance;

    public static synchronized PlaybackHintStore getInstance() {
        if (instance == null) {
            instance = new PlaybackHintStore();
        }
        return instance;
    }

    public boolean contains(String postId) {
        return postId != null && getCount(postId) >= 0;
    }

    /** The stored count, or -1 when none is stored for the post. */
    public long getCount(String postId) {
        return AppPreferences.getInstance().getLong(KEY_PREFIX + postId, -1);
    }
}
