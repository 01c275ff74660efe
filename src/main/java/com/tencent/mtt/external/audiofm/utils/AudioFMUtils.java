package com.tencent.mtt.external.audiofm.utils;

/** The FM pages' helpers under the package name the download rows use: the same as {@link com.tencent.mtt.external.audiofm.util.AudioFMUtils}. */
public class AudioFMUtils extends com.tencent.mtt.external.audiofm.util.AudioFMUtils {
    private AudioFMUtils() {
    }
}
