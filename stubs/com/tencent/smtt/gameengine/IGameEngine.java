package com.tencent.smtt.gameengine;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

/**
 * Stand-in for the web SDK's game engine interface (com.tencent.smtt.gameengine): the engine a
 * game session drives. Here the one engine is an android.webkit.WebView (GameEngineWrapper).
 */
public interface IGameEngine {
    Object game_engine_get_value(String key);

    View game_engine_get_view();

    /** Starts the engine with the session's launch JSON. */
    void game_engine_init(String params);

    Object game_engine_invoke_method(String functionName, Bundle extra);

    void game_engine_onPause();

    void game_engine_onResume();

    void game_engine_onStop();

    /** A message from the host to the running game. */
    void game_engine_send_msg(JSONObject jsonData);

    /** The host side the engine reports to and asks for sign-in, pay, share and so on. */
    void game_engine_set_runtime_proxy(IGameEngineRuntimeProxy runtimeProxy);
}
