package com.tencent.mtt.external.audiofm.core;

/** The same holder as {@link com.tencent.mtt.external.audiofm.data.AudioFMHolder} (one instance). */
public class AudioFMHolder extends com.tencent.mtt.external.audiofm.manager.AudioFMHolder {
    private static final AudioFMHolder INSTANCE = new AudioFMHolder();

    public static AudioFMHolder getInstance() {
        return INSTANCE;
    }
}
