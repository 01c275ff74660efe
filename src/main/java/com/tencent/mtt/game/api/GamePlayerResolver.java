package com.tencent.mtt.game.api;

import android.content.Context;

/** Makes the core that runs a game page and reports to the listener. */
public interface GamePlayerResolver {
    GamePlayerCore createCore(Context context, GamePlayerListener listener);
}
