// Stand-in for the assistant SDK's speech recognizer (com.tencent.ai.dobby.sdk.speech.recognizer),
// which is not served. This machine has no speech engine: start refuses and tells the listener,
// on the main thread, that the session ended with STATE_NO_ENGINE; nothing is ever heard.
package com.tencent.ai.dobby.sdk.speech.recognizer;

import android.os.Handler;
import android.os.Looper;

public class DobbySpeechRecognizer {
    /** The state told when a session cannot start for want of a speech engine. */
    public static final int STATE_NO_ENGINE = 6;

    public interface Listener {
        /** Text heard so far; isFinal closes the segment. */
        void onPartialResult(String text, boolean isFinal);

        void onStateChanged(int state);
    }

    private static DobbySpeechRecognizer instance;

    public static synchronized DobbySpeechRecognizer getInstance() {
        if (instance == null) {
            instance = new DobbySpeechRecognizer();
        }
        return instance;
    }

    public boolean start(byte mode, final Listener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(STATE_NO_ENGINE);
                }
            });
        }
        return false;
    }

    public void stop() {
    }

    public void cancel() {
    }
}
