package com.tencent.mtt.game.internal.gameplayer.window;

import com.tencent.mtt.game.api.GameContext;

/** A session's window manager; it holds the session's context (nothing asks it more yet). */
public class WindowManager2 {
    private final GameContext gameContext;

    public WindowManager2(GameContext gameContext) {
        this.gameContext = gameContext;
    }
}
