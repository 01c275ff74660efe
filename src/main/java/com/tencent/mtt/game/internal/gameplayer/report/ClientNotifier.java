package com.tencent.mtt.game.internal.gameplayer.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.mtt.base.stat.StatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports a session's statuses to the app's stats and keeps its play time: the clock runs from
 * setGameId, stops on pause and stop, and runs again on resume.
 */
public class ClientNotifier {
    private static final String PREFS = "game_time";

    private String gameId;
    private long playedMs;
    private long runningSince = -1;
    private boolean stopped;

    public void notify(int status, int status2, String msg, String steps, String pluginVersion, String engineName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status2", status2);
        params.put("msg", msg);
        params.put("steps", steps);
        params.put("pluginVersion", pluginVersion);
        params.put("engine", engineName);
        params.put("gameId", gameId);
        StatManager.getInstance().reportEvent("game_status_" + status, params);
    }

    /** A new session: its time starts at 0 and runs. */
    public void setGameId(String gameId) {
        this.gameId = gameId;
        playedMs = 0;
        stopped = false;
        runningSince = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (runningSince >= 0) {
            playedMs += SystemClock.elapsedRealtime() - runningSince;
            runningSince = -1;
        }
    }

    public void resume() {
        if (gameId != null && !stopped && runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        pause();
        stopped = true;
    }

    /** Play time in ms. */
    public long getGameTime() {
        return playedMs + (runningSince >= 0 ? SystemClock.elapsedRealtime() - runningSince : 0);
    }

    /** The steps in order, comma-separated ("1,2,5"). */
    public static String stepsToString(List<Integer> steps) {
        return TextUtils.join(",", steps == null ? new ArrayList<Integer>() : steps);
    }

    /** Adds the session's time to its game's total (prefs "game_time", key = game id). */
    public static void saveGameTime(Context context, long gameTime, ClientNotifier notifier) {
        if (notifier == null || TextUtils.isEmpty(notifier.gameId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(notifier.gameId, prefs.getLong(notifier.gameId, 0) + gameTime).apply();
    }
}
