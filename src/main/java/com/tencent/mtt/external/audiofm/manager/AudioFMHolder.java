package com.tencent.mtt.external.audiofm.manager;

/** The same holder as {@link com.tencent.mtt.external.audiofm.data.AudioFMHolder} (one instance). */
public class AudioFMHolder extends com.tencent.mtt.external.audiofm.data.AudioFMHolder {
    protected AudioFMHolder() {
    }

    public static AudioFMHolder getInstance() {
        return com.tencent.mtt.external.audiofm.core.AudioFMHolder.getInstance();
    }
}
