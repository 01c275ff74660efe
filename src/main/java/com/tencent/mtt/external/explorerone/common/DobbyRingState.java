package com.tencent.mtt.external.explorerone.common;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.mtt.ContextHolder;

/** Whether the phone is ringing now (the audio system is in ringtone mode). */
public class DobbyRingState {
    public static boolean isRinging() {
        AudioManager audio = (AudioManager) ContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getMode() == AudioManager.MODE_RINGTONE;
    }
}
