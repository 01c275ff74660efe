package com.tencent.smtt.audio.export.interfaces;

import com.tencent.smtt.audio.export.TbsAudioEntity;

import java.util.Map;

/**
 * Stand-in for the browser-core audio SDK's client callbacks
 * (com.tencent.smtt.audio.export.interfaces): reports about a finished listen and the history.
 */
public interface IAudioClient {
    /** An entity stopped being the current one; map holds its play stats, time the position reached. */
    void onAudioChange(TbsAudioEntity entity, Map<String, String> map, long currentTime);

    void onPlayHistoryUpdate();
}
