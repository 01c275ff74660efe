package com.tencent.mtt.external.audiofm.manager;

/** The same manager as {@link com.tencent.mtt.external.audiofm.data.AudioFMManager} (one instance). */
public class AudioFMManager extends com.tencent.mtt.external.audiofm.data.AudioFMManager {
    protected AudioFMManager() {
    }

    public static AudioFMManager getInstance() {
        return com.tencent.mtt.external.audiofm.core.AudioFMManager.getInstance();
    }
}
