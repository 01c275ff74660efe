package com.tencent.mtt.game.internal.gameplayer.gameengine;

import com.tencent.mtt.game.api.GamePlayerProxy;
import com.tencent.mtt.game.internal.gameplayer.GameEngineInfo;

/** Hears an engine's load (GameLoadListener) and when the loader takes it up and lets it go. */
public interface EnginePlayerListener extends GamePlayerProxy.GameLoadListener {
    void onEngineLoaded(GameEngineInfo info);

    void onEngineReleased(GameEngineInfo info);
}
