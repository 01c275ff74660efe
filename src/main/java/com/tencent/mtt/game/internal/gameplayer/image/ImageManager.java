package com.tencent.mtt.game.internal.gameplayer.image;

import com.tencent.mtt.game.api.GameContext;

/** A session's image manager; it holds the session's context (nothing asks it more yet). */
public class ImageManager {
    private final GameContext gameContext;

    public ImageManager(GameContext gameContext) {
        this.gameContext = gameContext;
    }
}
