/*
 * Serves a game session's engine. Engine messages become the player's loading, game-shown and
 * network-error views, a stop request exits the player, and value queries go to the player.
 * Sign-in, pay and friends questions are answered from GamePlatform, and share questions go to the
 * session's ShareManager. Answers come from answerObject, with "result" 0 or -1 and an optional
 * "msg". answer skips a null callback, while the friends, login-type and user answers call theirs
 * directly.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.util.GameLog;
import com.tencent.mtt.game.internal.gameplayer.share.ShareManager;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.game.GamePlatform;

/**
 * A session's side of its engine: engine messages become the player's statuses (loading
 * progress, game shown, network error), exit ends the session, and the game's sign-in and pay
 * questions go to the game platform (stubs.game.GamePlatform). Answers carry "result": 0 done, -1 not.
 */
public class GamePlayerAdProxy implements IGameEngineRuntimeProxy {
    private final GamePlayer player;
    private final Context context;
    /**
     * Shown only in log lines here; setEngineName changes it.
     */
    private String engineName;
    private String pluginPropertyPath;
    private String soPropertyPath;

    public GamePlayerAdProxy(GamePlayer player, Context context, String engineName) {
        this.player = player;
        this.context = context;
        this.engineName = engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public void setPluginPaths(String pluginPropertyPath, String soPropertyPath) {
        this.pluginPropertyPath = pluginPropertyPath;
        this.soPropertyPath = soPropertyPath;
    }

    /** The ad of the message's "type" is asked of the host. */
    public void showAd(JSONObject msg, ValueCallback<JSONObject> callback) {
        // A missing "type" reads as 0. The answer is 0 as soon as the player is asked, not when an
        // ad ends.
        player.showAd(msg.optInt("type"));
        answer(callback, 0, null);
    }

    @Override
    public void x5GamePlayer_send_msg(JSONObject msg) {
        String type = msg.optString("type");
        GameLog.log("GamePlayerAdProxy", engineName + " msg " + msg);
        // Other message types are only logged. A missing "progress" or "code" reads as 0, and a
        // missing "expand" as "".
        if ("ge_loading_progress".equals(type)) {
            player.showLoadingView(msg.optInt("progress"));
        } else if ("ge_load_game_end".equals(type)) {
            player.showGameView();
        } else if ("ge_network_err".equals(type)) {
            player.showNetworkError(msg.optInt("code"), msg.optString("expand"));
        }
    }

    @Override
    public void x5GamePlayer_stop_game_engine() {
        player.exit();
    }

    /** The x5gameframework_* values of the player (engine info, start steps, plugin version). */
    @Override
    public Object x5GamePlayer_get_value(String key) {
        // Only keys starting with "x5gameframework_" reach the player; any other key, or null,
        // gives null.
        return key != null && key.startsWith("x5gameframework_") ? player.invokeEngineMethod(key, null) : null;
    }

    @Override
    public void x5GamePlayer_getUserInfo(JSONObject msg, ValueCallback<JSONObject> callback) {
        // getUserInfo, login and refreshToken all give the same answer from answerUser; none of
        // them starts a sign-in or renews a token.
        answerUser(callback);
    }

    /** No sign-in is shown here: the answer is the platform's current user, if any. */
    @Override
    public void x5GamePlayer_login(JSONObject msg, ValueCallback<JSONObject> callback) {
        answerUser(callback);
    }

    @Override
    public void x5GamePlayer_refresh_token(JSONObject msg, ValueCallback<JSONObject> callback) {
        answerUser(callback);
    }

    @Override
    public void x5GamePlayer_pay(JSONObject msg, ValueCallback<JSONObject> callback) {
        // Without a signed-in user, GamePlatform.pay is not called at all; either way a failure
        // answers -1 "unpaid". A missing "order" is sent as "".
        boolean paid = GamePlatform.getOpenId() != null && GamePlatform.pay(msg.optString("order"));
        answer(callback, paid ? 0 : -1, paid ? null : "unpaid");
    }

    @Override
    public void x5GamePlayer_logout(JSONObject msg, ValueCallback<JSONObject> callback) {
        // The answer is 0 whatever the platform did.
        GamePlatform.signOut();
        answer(callback, 0, null);
    }

    @Override
    public void x5GamePlayer_send_to_desktop(JSONObject msg, ValueCallback<JSONObject> callback) {
        answer(callback, -1, "unsupported");
    }

    @Override
    public void x5GamePlayer_get_game_friends(JSONObject msg, ValueCallback<JSONObject> callback) {
        boolean signedIn = GamePlatform.getOpenId() != null;
        JSONObject result = answerObject(signedIn ? 0 : -1, signedIn ? null : "not signed in");
        try {
            if (signedIn) {
                // The friends list is always empty; a signed-out session gets -1 and no "friends"
                // key.
                result.put("friends", new JSONArray());
            }
        } catch (JSONException e) {
        }
        callback.onReceiveValue(result);
    }

    /** The platform's one login type while it has a user; none otherwise. */
    @Override
    public void x5GamePlayer_getAvailableLoginType(JSONObject msg, ValueCallback<JSONObject> callback) {
        // The result is 0 even when no user is signed in; then "loginTypes" is an empty array.
        JSONObject result = answerObject(0, null);
        try {
            JSONArray types = new JSONArray();
            if (GamePlatform.getOpenId() != null) {
                types.put("platform");
            }
            result.put("loginTypes", types);
        } catch (JSONException e) {
        }
        callback.onReceiveValue(result);
    }

    @Override
    public void x5GamePlayer_open_topicCircle(JSONObject msg, ValueCallback<JSONObject> callback) {
        player.openTopicCircle();
        answer(callback, 0, null);
    }

    /** Shared by the session's ShareManager; -1 before the host gave the session its managers. */
    @Override
    public void x5GamePlayer_share(JSONObject msg, ValueCallback<JSONObject> callback) {
        // On success, ShareManager answers the callback itself.
        ShareManager shareManager = player.getShareManager();
        if (shareManager == null) {
            answer(callback, -1, "no share manager");
        } else {
            shareManager.share(msg, callback);
        }
    }

    private void answerUser(ValueCallback<JSONObject> callback) {
        String openId = GamePlatform.getOpenId();
        // Signed in gives {"result":0,"openid":...,"token":...}; signed out gives
        // {"result":-1,"msg":"not signed in"}.
        JSONObject result = answerObject(openId != null ? 0 : -1, openId != null ? null : "not signed in");
        try {
            if (openId != null) {
                result.put("openid", openId);
                result.put("token", GamePlatform.getToken());
            }
        } catch (JSONException e) {
        }
        callback.onReceiveValue(result);
    }

    private static JSONObject answerObject(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", code);
            // A null msg leaves the key out, so success answers carry only "result".
            if (msg != null) {
                result.put("msg", msg);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    private static void answer(ValueCallback<JSONObject> callback, int code, String msg) {
        if (callback != null) {
            callback.onReceiveValue(answerObject(code, msg));
        }
    }
}
