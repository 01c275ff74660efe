package com.tencent.mtt.external.audiofm.core;

/** The same manager as {@link com.tencent.mtt.external.audiofm.data.AudioFMManager} and {@link com.tencent.mtt.external.audiofm.manager.AudioFMManager} (one instance). */
public class AudioFMManager extends com.tencent.mtt.external.audiofm.manager.AudioFMManager {
    private static final AudioFMManager INSTANCE = new AudioFMManager();

    public static AudioFMManager getInstance() {
        return INSTANCE;
    }
}
