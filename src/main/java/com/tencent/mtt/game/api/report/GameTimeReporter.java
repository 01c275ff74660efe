package com.tencent.mtt.game.api.report;

import com.tencent.mtt.base.stat.StatManager;

/** Reports a session's play time to the app's stats. */
public class GameTimeReporter {
    private static final GameTimeReporter INSTANCE = new GameTimeReporter();

    public static GameTimeReporter getInstance() {
        return INSTANCE;
    }

    /** gameTime in ms, counted in whole seconds. */
    public void reportGameTime(long gameTime) {
        StatManager.getInstance().statEventValue("game_time", (int) (gameTime / 1000));
    }
}
