package com.tencent.smtt.gameengine;

import android.webkit.ValueCallback;

import org.json.JSONObject;

/**
 * Stand-in for the web SDK's game engine runtime proxy (com.tencent.smtt.gameengine): the host
 * side of a running engine. Each asking call answers through its callback.
 */
public interface IGameEngineRuntimeProxy {
    /** A message from the engine (load start/progress/end, network errors, the game's own). */
    void x5GamePlayer_send_msg(JSONObject msg);

    void x5GamePlayer_stop_game_engine();

    Object x5GamePlayer_get_value(String key);

    void x5GamePlayer_getUserInfo(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_login(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_pay(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_logout(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_refresh_token(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_send_to_desktop(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_get_game_friends(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_getAvailableLoginType(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_open_topicCircle(JSONObject msg, ValueCallback<JSONObject> callback);

    void x5GamePlayer_share(JSONObject msg, ValueCallback<JSONObject> callback);
}
