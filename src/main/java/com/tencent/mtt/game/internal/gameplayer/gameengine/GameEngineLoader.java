package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.tencent.mtt.game.base.util.GameLog;
import com.tencent.mtt.game.internal.gameplayer.GameEngineInfo;
import com.tencent.smtt.gameengine.IGameEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads game engines by name. Only engines the app carries (GameEngineInfo.engineTypes) can be
 * had: they are made at once. Any other name fails as a download would; this app fetches no
 * engines.
 */
public class GameEngineLoader {
    /** No engine of that name can be had. */
    public static final int ERR_NO_ENGINE = -1;

    private static final GameEngineLoader INSTANCE = new GameEngineLoader();

    private final Map<String, EnginePlayerListener> loaded = new HashMap<String, EnginePlayerListener>();

    public static GameEngineLoader getInstance() {
        return INSTANCE;
    }

    /**
     * loadMode 0 auto, 1 local debug, 2 the carried default engine: all end in the carried engine
     * here, as nothing is downloaded.
     */
    public void load(Context context, String engineName, EnginePlayerListener listener, int loadMode) {
        GameEngineInfo info = new GameEngineInfo(engineName);
        String engineClass = engineName == null ? null : GameEngineInfo.engineTypes.get(engineName);
        GameLog.log("GameEngineLoader", "load " + engineName + " mode " + loadMode + " -> " + engineClass);
        if (engineClass == null) {
            listener.onDownloadFail(info, ERR_NO_ENGINE, 0);
            return;
        }
        IGameEngine engine;
        try {
            engine = (IGameEngine) Class.forName(engineClass).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            GameLog.log("GameEngineLoader", "engine " + engineName + " not made: " + e);
            listener.onPrepareFail(info, ERR_NO_ENGINE);
            return;
        }
        PackageInfo webView = WebView.getCurrentWebViewPackage();
        if (webView != null && webView.versionName != null) {
            info.version = webView.versionName;
        }
        listener.onPrepareFinished(info);
        synchronized (loaded) {
            loaded.put(engineName, listener);
        }
        listener.onEngineLoaded(info);
        listener.onInstallSuccess(info, engine);
    }

    /** Lets the engine go; a name not loaded is ignored. */
    public void unload(String engineName) {
        EnginePlayerListener listener;
        synchronized (loaded) {
            listener = loaded.remove(engineName);
        }
        if (listener != null) {
            listener.onEngineReleased(new GameEngineInfo(engineName));
        }
    }
}
