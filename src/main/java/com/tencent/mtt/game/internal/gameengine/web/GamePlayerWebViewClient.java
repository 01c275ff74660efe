/*
 * Turns game-player events into JSON messages for the IGameEngineRuntimeProxy and passes account,
 * payment, sharing and similar requests straight through to it. Load progress has two phases.
 * loadGamePackage writes package download as 0–50 and install as 50–100 into progress. A
 * background LoadProgressTask then fills the range from progress to 100 while the game page loads.
 * onGameInit arms pendingStart and records the game URL, and page callbacks whose host matches
 * that URL start and finish the page phase. Errors set loadFailed so that later page callbacks are
 * ignored until onGameInit or onPageReload. isLoading is shared with the progress thread; clearing
 * it makes the thread report 100 and post ge_load_game_end.
 */
package com.tencent.mtt.game.internal.gameengine.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.api.GamePlayerListener;
import com.tencent.mtt.game.base.util.GameLog;
import com.tencent.mtt.game.internal.gameengine.loader.LoadCallback;
import com.tencent.mtt.game.internal.gameengine.loader.ResourceLoader;
import com.tencent.mtt.game.internal.gameplayer.GamePlayerAdProxy;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏加载相关的回调处理
 */
public class GamePlayerWebViewClient implements GamePlayerListener {

    /**
     * 游戏包加载进度（0-100），页面加载进度以此为起点
     */
    int progress = 0;
    /**
     * 是否加载失败，失败后忽略 onPageStarted/onPageFinished 回调
     */
    private volatile boolean loadFailed;

    /**
     * IGameEngine 的运行时代理
     */
    IGameEngineRuntimeProxy runtimeProxy;
    /**
     * 主线程 Handler
     */
    Handler handler;
    /**
     * onGameInit 后为 true，游戏页面加载结束后置为 false
     */
    private boolean pendingStart;
    /**
     * 游戏是否正在加载中
     */
    private volatile boolean isLoading;
    /**
     * 游戏 URL 编码后的字符串
     */
    private String encodedGameUrl;

    public GamePlayerWebViewClient(IGameEngineRuntimeProxy proxy) {
        runtimeProxy = proxy;
        // The handler is bound to the main looper, so everything posted to it runs on the main
        // thread no matter which thread the loader or the progress task calls from.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 发送游戏加载进度
     */
    private void sendProgress(int progress) {
        GameLog.debug("LoadProgress", "Progress: " + progress);
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "ge_loading_progress");
            // The progress number is sent as a string; for example, 55 becomes "55".
            msg.put("progress", "" + progress);
            msg.put("size", "10");
        } catch (JSONException e) {

        }
        // This is called from the LoadProgressTask thread, so the proxy receives progress messages
        // off the main thread.
        runtimeProxy.x5GamePlayer_send_msg(msg);
    }

    private void sendLoadError(int errorCode, String errorMsg) {
        GameLog.debug("GamePlayerWebViewClient", "onGameLoadError:" + errorCode + " " + errorMsg);
        // Clearing isLoading also makes a running LoadProgressTask leave its loop at the next
        // step, report 100 and post ge_load_game_end.
        isLoading = false;
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "ge_network_err");
            msg.put("code", errorCode);
            msg.put("expand", errorMsg);
        } catch (JSONException e) {

        }
        runtimeProxy.x5GamePlayer_send_msg(msg);
    }


    @Override
    public File getGameFile(String path, String version) {
        return ResourceLoader.getInstance().getGameFile(path, version);
    }

    /**
     * 加载游戏包，结果通过 callback 返回
     */
    @Override
    public void loadGamePackage(Context context, String gameData, String version, final boolean quiet, final ValueCallback<JSONObject> callback) {
        // Progress callbacks only write the shared progress field, which LoadProgressTask reads
        // later. Results are posted through handler, so the caller's callback runs on the main
        // thread. With quiet set, progress and start signals are skipped, but results are still
        // delivered.
        ResourceLoader.getInstance().loadGame(context, gameData, version, -1, new LoadCallback() {
            // This ensures at most one success result reaches the callback; onPackageReady and
            // onFailed post nothing after it.
            boolean resultSent = false;

            @Override
            public void onStart() {
                if (!quiet) {
                    // This has an effect only when pendingStart is already set and no page load is
                    // running.
                    onGameLoadStarted();
                    progress = 0;
                }
            }

            @Override
            public void onDownloadFinished() {
                if (!quiet) {
                    progress = 50;
                }
            }

            @Override
            public void onDownloadProgress(int percent) {
                if (!quiet) {
                    // Download fills the first half of the range: 80% becomes 40.
                    progress = percent / 2;
                }
            }

            @Override
            public void onInstallStarted() {
                if (!quiet) {
                    progress = 50;
                }
            }

            @Override
            public void onInstallProgress(int percent) {
                if (!quiet) {
                    // Install fills the second half: 40% becomes 20 + 50 = 70.
                    progress = percent / 2 + 50;
                }
            }

            @Override
            public void onCompleted() {
                if (!quiet) {
                    progress = 100;
                }
            }

            @Override
            public void onInstallFinished(final int gamePkgVersion) {
                // When quiet, the success result is posted without touching the progress.
                resultSent = true;
                if (!quiet) {
                    progress = 100;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success has the shape {"result":0,"version":n}, the same as in
                        // onPackageReady.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("result", 0);
                            obj.put("version", gamePkgVersion);
                        } catch (JSONException e) {

                        }
                        callback.onReceiveValue(obj);
                    }
                });
            }

            @Override
            public void onFailed(final int errCode) {
                // The failure reply {"result":-2,"reason":errCode} is posted only if no success
                // was recorded first, so a failure that arrives after a success is dropped.
                if (!resultSent) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("result", -2);
                                obj.put("reason", errCode);
                            } catch (JSONException e) {

                            }
                            callback.onReceiveValue(obj);
                        }
                    });
                }
            }

            @Override
            public void onPackageReady(final int version) {
                // A package that is already present reports the same success shape as an install.
                // After that, onFailed posts nothing.
                if (!resultSent) {
                    resultSent = true;
                    if (!quiet) {
                        progress = 100;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("result", 0);
                                obj.put("version", version);
                            } catch (JSONException e) {

                            }
                            callback.onReceiveValue(obj);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新运行时代理
     */
    public void setRuntimeProxy(IGameEngineRuntimeProxy proxy) {
        // Runnables already queued on handler read this field when they run, so they also use the
        // new proxy.
        this.runtimeProxy = proxy;
    }

    @Override
    public void doSendMsg(JSONObject msg) {
        GameLog.debug("GamePlayerWebViewClient", "doSendMsg " + msg);
        runtimeProxy.x5GamePlayer_send_msg(msg);
    }

    @Override
    public void doExit() {
        GameLog.debug("GamePlayerWebViewClient", "doExit");
        // Stopping the engine is posted so that it happens on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                runtimeProxy.x5GamePlayer_stop_game_engine();
            }
        });
    }

    @Override
    public void showAd(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "doShowAd " + msg);
        // Ads are forwarded only when the proxy also implements GamePlayerAdProxy. Otherwise
        // callback is never invoked.
        if (runtimeProxy instanceof GamePlayerAdProxy) {
            ((GamePlayerAdProxy) runtimeProxy).showAd(msg, callback);
        }
    }

    @Override
    public void showMoreGame(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "doShowMoreGame " + msg);
        // Replies at once on the calling thread with {"result":-1,"msg":"Unimplemented"}.
        JSONObject unimplemented = new JSONObject();
        try {
            unimplemented.put("result", -1);
            unimplemented.put("msg", "Unimplemented");
        } catch (Exception e) {
            // ignore
        }
        callback.onReceiveValue(unimplemented);
    }


    @Override
    public Object getValue(String path) {
        // getValue is the only bridge here that tolerates a missing proxy, returning null. The
        // others call runtimeProxy directly.
        if (runtimeProxy == null) return null;
        return runtimeProxy.x5GamePlayer_get_value(path);
    }

    @Override
    public void getUserInfo(JSONObject msg, ValueCallback<JSONObject> callback) {
        // The log line calls msg.toString(), so a null msg throws before the proxy is reached. The
        // bridging methods below behave the same way.
        GameLog.debug("GamePlayerWebViewClient", "getuserinfo " + msg.toString());
        runtimeProxy.x5GamePlayer_getUserInfo(msg, callback);
    }

    @Override
    public void login(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "login " + msg.toString());
        runtimeProxy.x5GamePlayer_login(msg, callback);
    }

    @Override
    public void pay(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "pay " + msg.toString());
        runtimeProxy.x5GamePlayer_pay(msg, callback);
    }

    @Override
    public void logout(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "logout " + msg.toString());
        runtimeProxy.x5GamePlayer_logout(msg, callback);
    }

    @Override
    public void refreshToken(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "refreshtoken " + msg.toString());
        runtimeProxy.x5GamePlayer_refresh_token(msg, callback);
    }

    @Override
    public void sendToDesktop(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "sendtodesktop " + msg.toString());
        runtimeProxy.x5GamePlayer_send_to_desktop(msg, callback);
    }

    @Override
    public void getGameFriends(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "getgamefriends " + msg.toString());
        runtimeProxy.x5GamePlayer_get_game_friends(msg, callback);
    }

    @Override
    public void getAvailableLoginType(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "getAvailableLoginType " + msg.toString());
        runtimeProxy.x5GamePlayer_getAvailableLoginType(msg, callback);
    }

    @Override
    public void openTopicCircle(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "openTopicCircle " + msg.toString());
        runtimeProxy.x5GamePlayer_open_topicCircle(msg, callback);
    }

    @Override
    public void share(JSONObject msg, ValueCallback<JSONObject> callback) {
        GameLog.debug("GamePlayerWebViewClient", "share " + msg.toString());
        runtimeProxy.x5GamePlayer_share(msg, callback);
    }

    @Override
    public void onInvalidGameUrl() {
        GameLog.debug("GamePlayerWebViewClient", "onInvalidGameUrl");
        // loadFailed is set first so that page callbacks after this are ignored. The error is then
        // reported with code -9999.
        loadFailed = true;
        sendLoadError(-9999, "Invalid GameUrl");
    }

    /**
     * 游戏初始化，记录编码后的游戏 URL
     */
    @Override
    public void onGameInit(String gameUrl) {
        GameLog.debug("GamePlayerWebViewClient", "onGameInit " + gameUrl);
        try {
            encodedGameUrl = URLEncoder.encode(gameUrl, "UTF-8").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%23", "#");
        } catch (Exception ex) {
        }

        GameLog.debug("GamePlayerWebViewClient", "onGameInit url encoded " + encodedGameUrl);

        // The failure state is reset and the page phase is armed: the next page start on the game
        // host begins progress reporting.
        loadFailed = false;
        pendingStart = true;
    }

    @Override
    public void onPageReload() {
        GameLog.debug("GamePlayerWebViewClient", "onPageReload");
        // Only the failure flag is cleared. pendingStart is left as it is, so the page phase
        // restarts only if it was still armed.
        loadFailed = false;
    }


    @Override
    public void onReceivedError(String renderUrl, int errorCode, String desc) {
        GameLog.debug("GamePlayerWebViewClient", "onReceivedError Type: " + errorCode + "Desc: " + desc + " Url: " + renderUrl);
        loadFailed = true;
        // The WebView's own code and description go out as a ge_network_err message.
        sendLoadError(errorCode, desc);
    }

    @Override
    public void onPageStarted(String renderUrl, Bitmap bitmap) {
        // renderUrl 是整个的 URL 即 https://xxxx
        if (!loadFailed) {
            GameLog.debug("GamePlayerWebViewClient", "onPageStart " + renderUrl);
            Uri pageUri = Uri.parse(renderUrl);
            Uri gameUri = Uri.parse(encodedGameUrl);
            // Only the host is compared, so any path or scheme on the game's host counts, and
            // pages on other hosts are ignored.
            if (pageUri != null && gameUri != null && pageUri.getHost() != null) {
                if (pageUri.getHost().equals(gameUri.getHost())) {
                    onGameLoadStarted();
                }
            }
        }
    }

    @Override
    public void onPageFinished(String renderUrl) {
        if (!loadFailed) {
            GameLog.debug("GamePlayerWebViewClient", "onPageFinished " + renderUrl);
            Uri pageUri = Uri.parse(renderUrl);
            Uri gameUri = Uri.parse(encodedGameUrl);
            if (pageUri != null && gameUri != null && pageUri.getHost() != null) {
                if (pageUri.getHost().equals(gameUri.getHost())) {
                    onGameLoadFinished();
                }
            }
        }
    }

    private void onGameLoadStarted() {
        // Both the package loader's onStart and onPageStarted call this. The guard keeps it to one
        // progress thread and one start message per armed load.
        if (!isLoading && pendingStart) {
            GameLog.debug("GamePlayerWebViewClient", "onGameLoadStarted");
            JSONObject msg = new JSONObject();
            try {
                msg.put("type", "ge_load_game_start");
            } catch (JSONException e) {
                // ignore
            }
            runtimeProxy.x5GamePlayer_send_msg(msg);
            // isLoading is set before the thread starts, so the first iteration sees the load as
            // running.
            isLoading = true;
            new Thread(new LoadProgressTask()).start();
        }
    }

    /**
     * Runs up to 100 steps, 500 ms apart, about 50 seconds in total, before giving up.
     */
    private class LoadProgressTask implements Runnable {
        private float progressStep = 0;

        public void run() {
            float percentage = 0;
            for (int i = 0; i < 100; i++) {
                if (isLoading) {
                    // The step shrinks from 1.00 through 0.99 down to 0.01. After 10 steps the
                    // total is 9.55, reported as 9. After all 100 steps it reaches only 50.5.
                    progressStep = (100 - i) / 100.0f;
                    percentage += progressStep;
                    reportProgress((int) percentage);
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                } else {
                    // Once isLoading is cleared, 100 is sent from this thread, and the end message
                    // is posted to the main thread.
                    reportProgress(100);
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject msg = new JSONObject();
                                try {
                                    msg.put("type", "ge_load_game_end");
                                } catch (JSONException e) {

                                }
                                runtimeProxy.x5GamePlayer_send_msg(msg);
                            }
                        });
                    }
                    return;
                }
            }
            // Reaching this point means isLoading stayed true for all 100 steps. The load is
            // marked failed with code -9998, so later page callbacks are ignored.
            GameLog.debug("GamePlayerWebViewClient", "Load Timeout");
            loadFailed = true;
            isLoading = false;
            sendLoadError(-9998, "Load Timeout");
        }

        private void reportProgress(int percentage) {
            GameLog.debug("PageLoadProgress", "Progress: " + percentage);
            // The page-phase percentage is mapped into the range from the package progress to 100.
            // With progress 50 and percentage 10: 50 + 50*10/100 = 55. With progress 100 the value
            // is always 100.
            int value = progress;
            value += (100 - progress) * percentage / 100;
            sendProgress(value);
        }
    }

    /**
     * 游戏页面加载结束，游戏加载完毕
     */
    private void onGameLoadFinished() {
        // Only the first matching finish after onGameInit counts.
        if (pendingStart) {
            GameLog.debug("GamePlayerWebViewClient", "onGameLoadFinished");
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject msg = new JSONObject();
                        try {
                            msg.put("type", "ge_load_game_end");
                        } catch (JSONException e) {

                        }
                        runtimeProxy.x5GamePlayer_send_msg(msg);
                    }
                }, 0);
            }
            // Clearing isLoading lets a running LoadProgressTask finish and send ge_load_game_end.
            // Clearing pendingStart blocks new page phases until the next onGameInit.
            isLoading = false;
            pendingStart = false;
        }
    }
}
