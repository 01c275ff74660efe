package com.tencent.mtt.game.inhost;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.game.api.GameContext;
import com.tencent.mtt.game.api.GamePlayerClient;
import com.tencent.mtt.game.api.GamePlayerProxy;
import com.tencent.mtt.game.internal.gameplayer.GamePlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host of one game session, opened by function/gameplayer: the extras of the request are the
 * game's launch parameters (engineName, gameId, gameName, gameIconUrl, gameUrl, runUrl,
 * orientation). It starts a GamePlayer with them, shows the game's view, tells the session when
 * the window leaves or comes back to the front, shows a failed start, and closes when the game
 * exits; back exits the game. The app shows no ads.
 */
public class GamePlayerWindow implements FunctionWindow, GamePlayerProxy {
    static final String WINDOW_ID = "function/gameplayer";

    private final FunctionWindowHost windowHost;
    private final FrameLayout container;
    private final TextView statusView;
    private final JSONObject launchParams = new JSONObject();
    private final GamePlayer player;
    private boolean exited;

    public GamePlayerWindow(Context context, FunctionWindowHost page) {
        windowHost = page;
        Bundle args = page.getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                try {
                    launchParams.put(key, args.get(key));
                } catch (JSONException e) {
                }
            }
        }
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        params.rightButtonVisible = false;
        params.title = launchParams.optString("gameName");
        page.setToolbarParams(params);

        container = new FrameLayout(context);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText("正在加载游戏...");
        container.addView(statusView, new FrameLayout.LayoutParams(-1, -1));
        page.setContentView(container);

        player = new GamePlayer(context, this);
        player.initManagers(new GameContext(context));
    }

    @Override
    public void startBusiness() {
        player.startGame(launchParams);
    }

    /** A failed start (negative status) is shown in place of the game. */
    @Override
    public void onGameStatus(int status, int status2, String gameName, GamePlayerClient client, JSONObject params) {
        if (status < 0) {
            statusView.setText("游戏加载失败（" + status + "）");
            statusView.bringToFront();
        }
    }

    @Override
    public void addGameView(View view, JSONObject params) {
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void removeGameView(View view, JSONObject params) {
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public void openWebPage(String url, JSONObject params) {
        new UrlRequest(url).load();
    }

    @Override
    public void showAd(int type) {
    }

    @Override
    public void notifyExit(JSONObject params) {
        exited = true;
        windowHost.finish();
    }

    @Override
    public void onStart(boolean fromResume) {
        player.onResume();
    }

    @Override
    public void onStop(boolean fromResume) {
        player.onPause();
    }

    @Override
    public String getWindowId() {
        return WINDOW_ID;
    }

    /** Back ends the session; the window closes when the game has exited. */
    @Override
    public boolean onBackPressed(int fromEvent) {
        if (!exited) {
            player.exit();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (!exited) {
            player.exit();
        }
    }
}
