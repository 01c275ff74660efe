/*
 * Passed to GamePlayerResolver.createCore, so the core it makes reports its page events here, and
 * the game page's requests reach the same object. Calls that take a ValueCallback return nothing
 * themselves: their answer arrives later as a JSONObject through the callback. getGameFile and
 * getValue answer directly instead.
 */
package com.tencent.mtt.game.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * What a game core reports (page start/finish/error) and what the game page asks of the host
 * (package loads, messages, exit, sign-in, pay, share...); asking calls answer through the callback.
 */
public interface GamePlayerListener {
    /**
     * Answers at once on the caller's thread with a File, unlike the callback methods below.
     */
    File getGameFile(String path, String version);

    void loadGamePackage(Context context, String gameData, String version, boolean quiet, ValueCallback<JSONObject> callback);

    void doSendMsg(JSONObject msg);

    void doExit();

    void showAd(JSONObject msg, ValueCallback<JSONObject> callback);

    void showMoreGame(JSONObject msg, ValueCallback<JSONObject> callback);

    /**
     * Returns a plain Object, so callers must check its type before use.
     */
    Object getValue(String path);

    void getUserInfo(JSONObject msg, ValueCallback<JSONObject> callback);

    void login(JSONObject msg, ValueCallback<JSONObject> callback);

    void pay(JSONObject msg, ValueCallback<JSONObject> callback);

    void logout(JSONObject msg, ValueCallback<JSONObject> callback);

    void refreshToken(JSONObject msg, ValueCallback<JSONObject> callback);

    void sendToDesktop(JSONObject msg, ValueCallback<JSONObject> callback);

    void getGameFriends(JSONObject msg, ValueCallback<JSONObject> callback);

    void getAvailableLoginType(JSONObject msg, ValueCallback<JSONObject> callback);

    void openTopicCircle(JSONObject msg, ValueCallback<JSONObject> callback);

    void share(JSONObject msg, ValueCallback<JSONObject> callback);

    void onInvalidGameUrl();

    void onGameInit(String gameUrl);

    void onPageReload();

    void onReceivedError(String renderUrl, int errorCode, String desc);

    void onPageStarted(String renderUrl, Bitmap bitmap);

    void onPageFinished(String renderUrl);
}
