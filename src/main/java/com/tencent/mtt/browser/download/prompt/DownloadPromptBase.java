package com.tencent.mtt.browser.download.prompt;

import android.os.Handler;
import android.os.Looper;

/**
 * The download prompts: a handler on the main thread that the download service sends its events
 * to as messages (what selects the prompt), once it has attached itself.
 */
public abstract class DownloadPromptBase extends Handler {
    protected DownloadPromptBase() {
        super(Looper.getMainLooper());
    }

    public abstract void attach(DownloadTaskManager manager, DownloadCallback callback);

    public abstract boolean isDialogShowing();
}
