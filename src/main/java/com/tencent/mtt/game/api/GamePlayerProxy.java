package com.tencent.mtt.game.api;

import android.view.View;

import com.tencent.mtt.game.internal.gameplayer.GameEngineInfo;
import com.tencent.smtt.gameengine.IGameEngine;

import org.json.JSONObject;

/**
 * The host of a game session: it shows the game's view and hears the session's statuses (see
 * GamePlayer.notifyClient for the codes).
 */
public interface GamePlayerProxy {
    void onGameStatus(int status, int status2, String gameName, GamePlayerClient client, JSONObject launchParams);

    void addGameView(View view, JSONObject launchParams);

    void removeGameView(View view, JSONObject launchParams);

    void openWebPage(String url, JSONObject launchParams);

    void showAd(int type);

    void notifyExit(JSONObject launchParams);

    /** How loading a game engine goes: download, prepare, install. */
    interface GameLoadListener {
        void onDownloadStart(GameEngineInfo info);

        void onDownloadProgress(GameEngineInfo info);

        void onDownloadFail(GameEngineInfo info, int errorCode, int extraErrorCode);

        void onPrepareProgress(GameEngineInfo info, int progress);

        void onPrepareFinished(GameEngineInfo info);

        void onPrepareFail(GameEngineInfo info, int errCode);

        void onInstallSuccess(GameEngineInfo info, IGameEngine engine);
    }
}
