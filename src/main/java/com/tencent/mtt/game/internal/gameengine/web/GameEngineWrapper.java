/*
 * Adapts the IGameEngine interface onto a GamePlayerCore that the GamePlayerManager's private
 * resolver creates with a GamePlayerWebViewClient as its listener. Host lifecycle calls are
 * forwarded to the core, and pause and resume also tell page script about the background or
 * foreground change through game_engine_send_msg. Script calls and messages become javascript:
 * URLs that are loaded on the UI thread. The runtime proxy reaches the client after construction,
 * through game_engine_set_runtime_proxy.
 */
package com.tencent.mtt.game.internal.gameengine.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.mtt.game.api.GamePlayerResolver;
import com.tencent.mtt.game.api.GamePlayerCore;
import com.tencent.mtt.game.internal.gameplayer.GamePlayerManager;
import com.tencent.mtt.game.internal.gameplayer.util.ThreadUtil;
import com.tencent.smtt.gameengine.IGameEngine;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import org.json.JSONObject;

public class GameEngineWrapper implements IGameEngine {
    private IGameEngineRuntimeProxy runtimeProxy;

    private GamePlayerWebViewClient client;
    GamePlayerCore core;

    /**
     * When no resolver is registered, core stays null and isReady returns false. The view and
     * lifecycle methods use core without a null test, so callers should check isReady first.
     */
    public GameEngineWrapper(Context context) {
        // runtimeProxy has not been assigned yet, so the client starts without a proxy. The real
        // one is handed over later by game_engine_set_runtime_proxy.
        client = new GamePlayerWebViewClient(runtimeProxy);
        GamePlayerResolver resolver = GamePlayerManager.getInstance().getGamePlayerPrivateResolver();
        if (resolver != null) {
            core = resolver.createCore(context, client);
        }
    }

    public boolean isReady() {
        return core != null && core.isAvailable();
    }

    @Override
    public Object game_engine_get_value(String key) {
        return null;
    }

    @Override
    public View game_engine_get_view() {
        return core.getView();
    }

    @Override
    public void game_engine_init(String initParams) {
        try {
            // If initParams is not valid JSON, the exception is swallowed and core.init is never
            // called.
            JSONObject params = new JSONObject(initParams);
            core.init(params);
        } catch (Exception e) {

        }
    }

    @Override
    public Object game_engine_invoke_method(String functionName, Bundle extra) {
        JSONObject args = new JSONObject();
        try {
            // Each Bundle entry becomes a JSON property. For example, functionName
            // "function(a){...}" with extra {level: 3} gives
            // "javascript:(function(a){...}).call(this, {"level":3})". A failing put stops the
            // copy, but the script still runs with the entries copied so far.
            for (String key : extra.keySet()) {
                args.put(key, extra.get(key));
            }
        } catch (Exception e) {
        }

        final String script = "javascript:(" + functionName + ").call(this, " + args.toString() + ")";
        // The script runs later on the UI thread, so no result is available and null is returned.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (core != null) {
                    core.loadUrl(script);
                }
            }
        });
        return null;
    }

    @Override
    public void game_engine_onPause() {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("type", "app_enter_background");
            // The background message goes out before the core pauses. onResume uses the mirror
            // order: it resumes the core first, then sends the foreground message.
            game_engine_send_msg(jsonData);
        } catch (Exception e) {

        }
        core.onPause();
    }

    @Override
    public void game_engine_onResume() {
        core.onResume();
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("type", "app_enter_foreground");
            game_engine_send_msg(jsonData);
        } catch (Exception e) {

        }
    }

    @Override
    public void game_engine_onStop() {
        core.onStop();
    }

    @Override
    public void game_engine_send_msg(JSONObject jsonData) {
        // optString yields "" for a missing type, so there is no null check. "reload_game" is
        // handled natively and is not forwarded to the page.
        if (jsonData.optString("type").equals("reload_game")) {
            core.reload();
            return;
        }

        // 其他消息转发给页面脚本
        final String script = "javascript: " +
                "try {" +
                "if(typeof(window.browser.execWebFn)!='undefined' && typeof(eval(window.browser.execWebFn.postX5GamePlayerMessage)) == 'function') {" +
                "window.browser.execWebFn.postX5GamePlayerMessage(" + jsonData.toString() + ");" +
                "}" +
                "}catch(e){}";
        // The injected script calls the page handler only if
        // window.browser.execWebFn.postX5GamePlayerMessage exists and is a function. Any script
        // error is caught inside the page.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (core != null) {
                    core.loadUrl(script);
                }
            }
        });
    }

    @Override
    public void game_engine_set_runtime_proxy(IGameEngineRuntimeProxy runtimeProxy) {
        this.runtimeProxy = runtimeProxy;
        // Without this call, the client's outgoing messages have no proxy to go to.
        client.setRuntimeProxy(this.runtimeProxy);
    }
}
