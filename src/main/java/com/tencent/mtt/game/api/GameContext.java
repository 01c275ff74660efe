package com.tencent.mtt.game.api;

import android.content.Context;

/** The context a session's managers (share, window, image) work in. */
public class GameContext {
    private final Context context;

    public GameContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
