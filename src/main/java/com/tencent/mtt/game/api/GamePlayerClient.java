/*
 * Its host, such as GamePlayerWindow, calls initManagers when it is built and startGame later. The
 * host forwards its window's stop and start as onPause and onResume, and calls exit on back or
 * destroy until the game has exited.
 */
package com.tencent.mtt.game.api;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.api.common.model.GameSessionInfo;
import com.tencent.mtt.game.internal.gameplayer.gameengine.request.EngineRequest;

import org.json.JSONObject;

/** A game session as its host drives it: start, lifecycle, engine calls, exit. */
public interface GamePlayerClient {
    void startGame(JSONObject launchParams);

    void reloadGame();

    GameSessionInfo getGameInfo();

    void shareGame();

    void openTopicCircle();

    Object invokeEngineMethod(String method, Bundle arg);

    JSONObject getLaunchParams();

    void exit();

    void reset();

    void setHoverMenuVisible(boolean visible);

    void releaseEngine();

    void onPause();

    void onResume();

    void initManagers(GameContext gameContext);

    boolean handleEngineRequest(EngineRequest request, ValueCallback<Boolean> callback);
}
