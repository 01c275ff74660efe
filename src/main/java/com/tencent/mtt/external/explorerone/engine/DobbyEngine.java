package com.tencent.mtt.external.explorerone.engine;

import com.tencent.ai.dobby.sdk.speech.recognizer.DobbySpeechRecognizer;

/** The assistant's speech sessions on the SDK recognizer, reported to one listener. */
public class DobbyEngine {
    private static DobbyEngine instance;
    private DobbyEngineListener listener;
    private boolean enabled;
    private byte mode;

    public static synchronized DobbyEngine getInstance() {
        if (instance == null) {
            instance = new DobbyEngine();
        }
        return instance;
    }

    public void setListener(DobbyEngineListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /** False when the engine is disabled or the recognizer could not start a session. */
    public boolean start() {
        return enabled && DobbySpeechRecognizer.getInstance().start(mode, listener);
    }

    public void stop() {
        DobbySpeechRecognizer.getInstance().stop();
    }

    public void cancel() {
        DobbySpeechRecognizer.getInstance().cancel();
    }
}
