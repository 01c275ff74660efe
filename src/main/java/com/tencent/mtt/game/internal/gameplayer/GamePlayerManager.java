/*
 * Holds one shared resolver; each createCore call on it makes a new WebGameCore, bound to the
 * context and listener it is given.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;

import com.tencent.mtt.game.api.GamePlayerCore;
import com.tencent.mtt.game.api.GamePlayerListener;
import com.tencent.mtt.game.api.GamePlayerResolver;
import com.tencent.mtt.game.internal.gameengine.web.WebGameCore;

/** The game player's shared parts: the resolver that makes game cores (a web view each). */
public class GamePlayerManager {
    private static final GamePlayerManager INSTANCE = new GamePlayerManager();

    /**
     * No core is kept or reused here; each caller gets a core of its own, with its own WebView.
     */
    private final GamePlayerResolver privateResolver = new GamePlayerResolver() {
        @Override
        public GamePlayerCore createCore(Context context, GamePlayerListener listener) {
            return new WebGameCore(context, listener);
        }
    };

    public static GamePlayerManager getInstance() {
        return INSTANCE;
    }

    public GamePlayerResolver getGamePlayerPrivateResolver() {
        return privateResolver;
    }
}
