package com.tencent.mtt.external.explorerone.engine;

import com.tencent.ai.dobby.sdk.speech.recognizer.DobbySpeechRecognizer;

/** Hears the assistant's speech sessions: the recognizer's text and states, and the engine's own events. */
public interface DobbyEngineListener extends DobbySpeechRecognizer.Listener {
    void onEngineStart(String engine);

    void onEngineEnd(String engine);

    void onEngineResult(String engine, int errorCode);

    void onVolumeChanged(int volume);

    void onVoiceStatus(int voiceStatus);
}
