/*
 * Hosts a game page in a WebView and links it with a GamePlayerListener both ways. The
 * WebViewClient passes page start, page finish and main-frame errors to the listener, and init
 * checks the start URL before loading it. The Bridge object, registered under BRIDGE_NAME, turns
 * page calls into listener calls and returns answers by loading a javascript: URL on the UI
 * thread. The core cannot be used again after onStop destroys the view.
 */
package com.tencent.mtt.game.internal.gameengine.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.game.api.GamePlayerCore;
import com.tencent.mtt.game.api.GamePlayerListener;
import com.tencent.mtt.game.internal.gameplayer.util.ThreadUtil;

import org.json.JSONObject;

/**
 * A game core on android.webkit.WebView. The page's load reaches the listener; the page asks the
 * host through the script object {@code gamePlayer.call(method, argsJson, callbackName)} and gets
 * each answer as {@code javascript:callbackName(answerJson)}.
 */
public class WebGameCore implements GamePlayerCore {
    /**
     * The name under which the page's script sees the Bridge object.
     */
    static final String BRIDGE_NAME = "gamePlayer";

    private final Context context;
    private final GamePlayerListener listener;
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebGameCore(Context context, GamePlayerListener listener) {
        this.context = context;
        this.listener = listener;
        webView = new WebView(context);
        // The bridge needs JavaScript; DOM storage is turned on as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebGameCore.this.listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebGameCore.this.listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images are dropped; only a failed page load
                // reaches the listener.
                if (request.isForMainFrame()) {
                    WebGameCore.this.listener.onReceivedError(request.getUrl().toString(), error.getErrorCode(),
                            String.valueOf(error.getDescription()));
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public View getView() {
        return webView;
    }

    /** Opens runUrl, else gameUrl; one that is not http(s) or file is an invalid game URL. */
    @Override
    public void init(JSONObject params) {
        // optString gives "" for a missing key, so url is never null. With neither key set, the
        // empty URL fails the scheme check.
        String url = params.optString("runUrl");
        if (TextUtils.isEmpty(url)) {
            url = params.optString("gameUrl");
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("file://")) {
            listener.onInvalidGameUrl();
            return;
        }
        // The listener gets the chosen URL before loading starts.
        listener.onGameInit(url);
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        // Unlike init, this makes no scheme check.
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onStop() {
        webView.stopLoading();
        // No other WebView method may be called after destroy, so this core is finished.
        webView.destroy();
    }

    @Override
    public void reload() {
        // The listener is told before the reload begins.
        listener.onPageReload();
        webView.reload();
    }

    /** The page's calls into the host; a WebView calls them off the main thread. */
    class Bridge {
        @JavascriptInterface
        public void call(String method, String argsJson, final String callbackName) {
            JSONObject args;
            try {
                // Empty or malformed argument text becomes an empty object, so the handler still
                // runs with its defaults.
                args = new JSONObject(TextUtils.isEmpty(argsJson) ? "{}" : argsJson);
            } catch (Exception e) {
                args = new JSONObject();
            }
            ValueCallback<JSONObject> answer = new ValueCallback<JSONObject>() {
                @Override
                public void onReceiveValue(final JSONObject value) {
                    if (!TextUtils.isEmpty(callbackName)) {
                        // The bridge runs on a WebView thread, but loadUrl must be called on the
                        // UI thread. With callbackName "onUser" and value {"result":0}, the page
                        // runs onUser({"result":0}). An empty callbackName drops the answer,
                        // though the handler still runs.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + callbackName + "(" + value + ")");
                            }
                        });
                    }
                }
            };
            // A switch on a null String throws, so null becomes "" and falls to default. Unknown
            // methods, sendMsg and exit give the page no answer.
            switch (method == null ? "" : method) {
                case "loadGamePackage":
                    // A missing "quiet" reads as false.
                    listener.loadGamePackage(context, args.optString("gameData"), args.optString("version"),
                            args.optBoolean("quiet"), answer);
                    break;
                case "sendMsg":
                    listener.doSendMsg(args);
                    break;
                case "exit":
                    listener.doExit();
                    break;
                case "showAd":
                    listener.showAd(args, answer);
                    break;
                case "showMoreGame":
                    listener.showMoreGame(args, answer);
                    break;
                case "getUserInfo":
                    listener.getUserInfo(args, answer);
                    break;
                case "login":
                    listener.login(args, answer);
                    break;
                case "pay":
                    listener.pay(args, answer);
                    break;
                case "logout":
                    listener.logout(args, answer);
                    break;
                case "refreshToken":
                    listener.refreshToken(args, answer);
                    break;
                case "sendToDesktop":
                    listener.sendToDesktop(args, answer);
                    break;
                case "getGameFriends":
                    listener.getGameFriends(args, answer);
                    break;
                case "getAvailableLoginType":
                    listener.getAvailableLoginType(args, answer);
                    break;
                case "openTopicCircle":
                    listener.openTopicCircle(args, answer);
                    break;
                case "share":
                    listener.share(args, answer);
                    break;
                default:
                    break;
            }
        }
    }
}
