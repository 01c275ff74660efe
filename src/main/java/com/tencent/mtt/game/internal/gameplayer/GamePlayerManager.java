package com.tencent.mtt.game.internal.gameplayer;

import com.tencent.mtt.game.api.GamePlayerResolver;
import com.tencent.mtt.game.internal.gameengine.web.WebGameCore;

/** The game player's shared parts: the resolver that makes game cores (a web view each). */
public class GamePlayerManager {
    private static final GamePlayerManager INSTANCE = new GamePlayerManager();

    private final GamePlayerResolver privateResolver = WebGameCore::new;

    public static GamePlayerManager getInstance() {
        return INSTANCE;
    }

    public GamePlayerResolver getGamePlayerPrivateResolver() {
        return privateResolver;
    }
}
