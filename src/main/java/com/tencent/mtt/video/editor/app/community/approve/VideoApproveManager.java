package com.tencent.mtt.video.editor.app.community.approve;

import com.tencent.mtt.settings.AppPreferences;

/** Which post authors the user has approved, kept in the settings store (key prefix + user id). */
public class VideoApproveManager {
    static final String KEY_PREFIX = "video_approved_user_";
    private static VideoApproveManager instance;

    public static synchronized VideoApproveManager getInstance() {
        if (instance == null) {
            instance = new VideoApproveManager();
        }
        return instance;
    }

    public boolean isApproved(String userId) {
        return userId != null && AppPreferences.getInstance().getBoolean(KEY_PREFIX + userId, false);
    }
}
