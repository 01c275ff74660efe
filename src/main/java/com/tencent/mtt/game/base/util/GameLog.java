package com.tencent.mtt.game.base.util;

import android.util.Log;

/** The game player's log (android.util.Log, tag prefixed "Game."). */
public class GameLog {
    public static void debug(String tag, String msg) {
        Log.d("Game." + tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i("Game." + tag, msg);
    }
}
