/*
 * Runs one game session from launch to exit on top of a pluggable game engine. startGame reads the
 * launch JSON into gameInfo, picks a load mode and asks GameEngineLoader to load the engine, with
 * this object as the listener. The loader callbacks turn into numeric status codes through
 * notifyClient, which records them in startSteps and forwards them to the proxy and the notifier
 * on the main thread. onInstallSuccess posts message 100, so handleMessage stores the engine and
 * initEngine starts it and hands its view to the proxy. onPause, onResume, exit and reset drive
 * the engine's lifecycle, and exit and reset both end in stopGame, which tears the session down
 * and replaces gameInfo.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.api.GameContext;
import com.tencent.mtt.game.api.EngineRequestHandler;
import com.tencent.mtt.game.api.GamePlayerClient;
import com.tencent.mtt.game.api.GamePlayerProxy;
import com.tencent.mtt.game.api.report.GameTimeReporter;
import com.tencent.mtt.game.api.common.GameIconLoader;
import com.tencent.mtt.game.api.common.model.GameSessionInfo;
import com.tencent.mtt.game.base.thread.ThreadUtils2;
import com.tencent.mtt.game.base.thread.TaskExecutor;
import com.tencent.mtt.game.base.util.GameLog;
import com.tencent.mtt.game.base.util.StorageUtils;
import com.tencent.mtt.game.internal.gameplayer.image.ImageManager;
import com.tencent.mtt.game.internal.gameplayer.window.WindowManager2;
import com.tencent.mtt.game.internal.gameplayer.share.ShareManager;
import com.tencent.mtt.game.internal.gameplayer.gameengine.request.EngineRequest;
import com.tencent.mtt.game.internal.gameplayer.gameengine.EnginePlayerListener;
import com.tencent.mtt.game.internal.gameplayer.gameengine.GameEngineLoader;
import com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox.SandboxManager;
import com.tencent.mtt.game.internal.gameplayer.report.ClientNotifier;
import com.tencent.mtt.game.internal.gameplayer.util.GameUtils;
import com.tencent.mtt.game.internal.gameplayer.community.topic.TopicCircleManager;
import com.tencent.smtt.gameengine.IGameEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayer implements Handler.Callback, GamePlayerClient, GamePlayerProxy.GameLoadListener, EnginePlayerListener {
	private Context context;
	/**
	 * Bound to the main looper with this object as its callback, so posted messages reach
	 * handleMessage on the main thread.
	 */
	private Handler mainHandler;
	GamePlayerProxy proxy;
	private ImageManager imageManager;
	private ShareManager shareManager;
	private WindowManager2 windowManager;
	private GameContext gameContext;
	/**
	 * Null until message 100 is handled, and set back to null by stopGame, so every engine call
	 * checks it first.
	 */
	private IGameEngine engine;
	/**
	 * Set by onDownloadStart and onInstallSuccess. getPluginVersion and buildEngineInfo read it,
	 * and it is not cleared by stopGame.
	 */
	private GameEngineInfo engineInfo;
	/**
	 * Blocks a second startGame call. It is cleared by stopGame, or by initEngine when the engine
	 * fails to start.
	 */
	private boolean started;
	/**
	 * Lets onResume resume the engine only after a matching onPause.
	 */
	private boolean paused;
	private View gameView;
	// 0: 自动, 1: 本地调试, 2: 使用本地默认引擎
	private int loadMode = 0;
	public GameSessionInfo gameInfo = new GameSessionInfo();
	private GamePlayerAdProxy runtimeProxy;
	ClientNotifier notifier;
	/**
	 * Status codes in the order they were reported, with back-to-back repeats dropped.
	 */
	public ArrayList<Integer> startSteps = new ArrayList<Integer>();

	private EngineRequestHandler requestHandler = null;

	public GamePlayer(Context ctx, GamePlayerProxy proxy) {
		GameLog.log("GamePlayer", "GamePlayer ctx:" + ctx + " proxy:" + proxy);
		// Uses the main looper whatever thread builds the player.
		this.mainHandler = new Handler(Looper.getMainLooper(), this);
		this.context = ctx;
		this.proxy = proxy;
		notifier = new ClientNotifier();
	}

	@Override
	public void startGame(JSONObject launchParams) {
		GameLog.log("GamePlayer", "run:" + launchParams);
		// A second call while a session is running is ignored without any status.
		if (started)
			return;
		try {
			// getString throws when engineName is missing, which reports -2. gameId uses optString
			// and becomes "" instead.
			gameInfo.engineName = launchParams.getString("engineName");
			gameInfo.gameId = launchParams.optString("gameId");
			gameInfo.shareUrl = "http://h5games.example/h5Detail.html?gameId=" + gameInfo.gameId;

			// 是否在本地有引擎
			String engineKey = gameInfo.engineName;
			// Both cocos variants share the "cocos" key, so "cocos-v3" looks up
			// engineTypes.get("cocos").
			if ("cocos-v2".equals(engineKey) || "cocos-v3".equals(engineKey))
				engineKey = "cocos";
			// This is null when the map is null or has no such key. An empty URL also counts as no
			// default engine.
			String defaultEngineUrl = GameEngineInfo.engineTypes != null
					&& GameEngineInfo.engineTypes.containsKey(engineKey) ? GameEngineInfo.engineTypes.get(engineKey)
							: null;
			boolean defaultEngineExist = defaultEngineUrl != null && defaultEngineUrl.length() > 0;

			// localDebug wins over a bundled default engine. If neither applies, loadMode falls
			// back to automatic.
			boolean localDebug = launchParams.optBoolean("localDebug");
			if (localDebug)
				loadMode = 1;
			else if (defaultEngineExist)
				loadMode = 2;
			else
				loadMode = 0;

			// optString returns "" for a missing key, so equals cannot fail here. Any other value
			// leaves orientation unchanged.
			String orientation = launchParams.optString("orientation");
			if (orientation.equals("portrait"))
				gameInfo.orientation = 1;
			else if (orientation.equals("landscape"))
				gameInfo.orientation = 0;

			// A missing gameName, gameIconUrl or gameUrl throws here. started then stays false,
			// status -2 is reported and the engine is not loaded.
			gameInfo.gameName = launchParams.getString("gameName");
			gameInfo.gameIconUrl = launchParams.getString("gameIconUrl");
			gameInfo.gameUrl = launchParams.getString("gameUrl");
			gameInfo.runUrl = launchParams.optString("runUrl");

			started = true;

			// initEngine passes this string to game_engine_init, so it must be set before the
			// engine loads.
			gameInfo.initParams = launchParams.toString();
			gameInfo.launchParams = launchParams;
		} catch (JSONException e) {
			notifyClient(-2, 0, gameInfo.gameName, e.getMessage());
			return;
		}

		// One runtime proxy is reused across sessions, and only its engine name is updated.
		if (runtimeProxy == null) {
			runtimeProxy = new GamePlayerAdProxy(this, context, gameInfo.engineName);
		} else {
			runtimeProxy.setEngineName(gameInfo.engineName);
		}
		// The results come back through this object's EnginePlayerListener callbacks.
		GameEngineLoader.getInstance().load(context, gameInfo.engineName, this, loadMode);
	}

	@Override
	public void onDownloadStart(GameEngineInfo info) {
		// Stored here so getPluginVersion can report a version while the download is still
		// running.
		engineInfo = info;
		notifyClient(1, 0, info.getName(),
				"");
	}

	@Override
	public void onDownloadProgress(GameEngineInfo info) {
		// The cast truncates, so a progress of 42.9 is reported as 42.
		notifyClient(2,
				(int) info.getProgress(), info.getName(), "");
	}

	@Override
	public void onDownloadFail(GameEngineInfo info, int errorCode,
			int extraErrorCode) {
		GameLog.log("GamePlayer", "onDownloadFail errorCode:" + errorCode
				+ " extraErrorCode:" + extraErrorCode);
		// Error code 0 reports nothing.
		if (errorCode != 0) {
			// -10 becomes status -3, with the free storage space as the message text. -2 becomes
			// -1 "canceled", and any other code becomes -1 with no text. extraErrorCode is always
			// sent as the second code.
			if (errorCode == -10) {
				GameLog.log("GamePlayer",
						"GameEnginePlayer.onPrepareFinished no space");
				notifyClient(-3,
						extraErrorCode, info.getName(), ""
								+ StorageUtils.getFreeSpace(context));
			} else {
				if (errorCode == -2) {
					notifyClient(-1,
							extraErrorCode, info.getName(), "canceled");
				} else {
					notifyClient(-1,
							extraErrorCode, info.getName(), "");
				}
			}
		}
	}

	@Override
	public void onInstallSuccess(GameEngineInfo info, IGameEngine engine) {
		GameLog.log("GamePlayer", "onInstallSuccess " + info.toString());
		engineInfo = info;
		// runtimeProxy is non-null here because startGame creates it before it calls load.
		runtimeProxy.setPluginPaths(info.getPluginPropertyPath(), info.getSoPropertyPath());
		// The engine reaches the main thread through message 100. On the main thread, status 5
		// goes out before initEngine runs, because the message is only queued.
		postMessage(100, engine);
		notifyClient(5, 0,
				 info.getName(), "");
	}

	@Override
	public void onEngineLoaded(GameEngineInfo info) {
	}

	@Override
	public void onEngineReleased(GameEngineInfo info) {
	}

	@Override
	public void onPrepareFinished(GameEngineInfo info) {
		notifyClient(4, 0, info.getName(),
				"");
	}

	@Override
	public void onPrepareFail(GameEngineInfo info, int errCode) {
		notifyClient(-5, 0, info.getName(),
				"");
	}

	@Override
	public void onPrepareProgress(GameEngineInfo info, int progress) {
		notifyClient(3, progress,
				info.getName(), "");
	}

	@Override
	public void reloadGame() {
		// engine还没有加载，则需要重新下载，加载
		if (engine == null) {
			loadEngine();
		} else {
			try {
				JSONObject msg = new JSONObject();
				msg.put("type", "reload_game");
				engine.game_engine_send_msg(msg);
			} catch (JSONException e) {
			}
		}

	}

	@Override
	public GameSessionInfo getGameInfo() {
		return gameInfo;
	}

	@Override
	public void shareGame() {
		// Precondition: initManagers must have run, because shareManager is created there.
		JSONObject params = new JSONObject();
		String shareMsg = null;
		try {
			params.put("title", gameInfo.gameName);
			shareMsg = "我正在玩" + gameInfo.gameName + "快来和我一块玩吧!";
			params.put("description", shareMsg);
			params.put("img_title", gameInfo.gameName);
			params.put("img_url", gameInfo.gameIconUrl);
			params.put("url", gameInfo.gameUrl);
			params.put("from_where", 18);
			params.put("type", 0);
		} catch (JSONException e) {
		}
		shareManager.share(params, null);
	}

	// 启动游戏评论
	@Override
	public void openTopicCircle() {
		GameLog.log("GamePlayer", "openGameTopicCircle");
		// With no topic circle id, it goes to TopicCircleManager with this player as listener.
		// With an id, the id is opened as a web page through the proxy.
		if (TextUtils.isEmpty(gameInfo.topicCircleId)) {
			TopicCircleManager.getInstance().setListener(this);
			TopicCircleManager.getInstance().setGameId(gameInfo.gameId);
			TopicCircleManager.getInstance().open();
		} else {
			if (proxy != null) {
				proxy.openWebPage(gameInfo.topicCircleId, getLaunchParams());
			}
		}
	}

	public void notifyClient(int status, int status2, String gameName, String msg) {
		// Copies the arguments into finals so the runnable can use them after being posted.
		final GamePlayer holder = this;
		final int code = status;
		final int code2 = status2;
		final String name = gameName;
		final String data = msg;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Only the last entry is compared. Reports 2,2,3 give [2,3], but 2,3,2 gives
				// [2,3,2].
				int size = startSteps.size();
				if (size <= 0) {
					startSteps.add(code);
					
				} else {
					Integer step = startSteps.get(size - 1);
					if (step != null && step != code)
						startSteps.add(code);
				}
				// The proxy gets the raw codes. The notifier also gets the step history, the
				// plugin version and the engine name.
				holder.proxy.onGameStatus(code, code2, name, holder, holder.getLaunchParams());

				holder.notifier.notify(code, code2, data, ClientNotifier.stepsToString(startSteps), getPluginVersion(),
						holder.gameInfo != null ? holder.gameInfo.engineName : "");
				GameLog.log("GamePlayer",
						"notifyGamePlayerClient: "
								+ String.format("pluginver:%s engine:%s", getPluginVersion(),
										holder.gameInfo != null ? holder.gameInfo.engineName : ""));
			}
		};

		// Runs inline on the main thread and is posted otherwise, so startSteps and the proxy
		// callbacks are touched on the main thread.
		if (ThreadUtils2.isMainThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}

	}

	@Override
	public Object invokeEngineMethod(String method, Bundle arg) {
		// Four reserved names are answered locally, and setQua returns null. Any other name goes
		// to the engine, and the result is null when there is no engine or the call throws.
		Object ret = null;
		if ("x5gameframework_getEngineInfo".equals(method)) {
			ret = buildEngineInfo();
		} else if ("x5gameframework_setQua".equals(method)) {

		} else if ("x5gameframework_getStartStep".equals(method)) {
			ret = ClientNotifier.stepsToString(startSteps);
		} else if ("x5gameframework_getPluginVersion".equals(method)) {
			ret = getPluginVersion();
		} else {
			try {
				if (engine != null) {
					ret = engine.game_engine_invoke_method(method, arg);
				}
			} catch (Throwable ignore) {

			}
		}
		return ret;
	}

	/**
	 * Plugin properties are copied as top-level keys. The .so properties are nested only when
	 * their path is non-empty and differs from the plugin path, ignoring case. The result is null
	 * when engineInfo is null or any step throws, for example a non-String property.
	 */
	private JSONObject buildEngineInfo() {
		try {
			if (engineInfo != null) {
				JSONObject json = new JSONObject();
				String pluginPropertyPath = engineInfo.getPluginPropertyPath();
				String soPropertyPath = engineInfo.getSoPropertyPath();
				Properties pluginProp = GameUtils.loadProperties(pluginPropertyPath, engineInfo.config);
				if (pluginProp != null) {
					for (Map.Entry<Object, Object> entry : pluginProp.entrySet()) {
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						json.put(key, value);
					}
				}

				if (!TextUtils.isEmpty(soPropertyPath) && !soPropertyPath.equalsIgnoreCase(pluginPropertyPath)) {
					Properties soProp = GameUtils.loadProperties(soPropertyPath, engineInfo.config);
					if (soProp != null) {
						JSONObject soPluginInfo = new JSONObject();
						for (Map.Entry<Object, Object> entry : soProp.entrySet()) {
							String key = (String) entry.getKey();
							String value = (String) entry.getValue();
							soPluginInfo.put(key, value);
						}
						// so插件的信息单独放在SoPluginInfo里
						json.put("SoPluginInfo", soPluginInfo);
					}
				}
				GameLog.log("GamePlayer", "so pro" + json.toString());
				return json;
			}
		} catch (Exception e) {
		}

		return null;
	}

	public void showNetworkError(int status, String msg) {
		GameLog.log("GamePlayer", "showNetworkErrForLoadingGame " + status + " " + msg);
		// Reports -2 with the caller's status as the second code.
		notifyClient(-2, status, gameInfo.gameName, msg);
	}

	public void showLoadingView(int progress) {
		GameLog.log("GamePlayer", "showLoadingViewForRuntimeLoadGame");
		// Progress is reported only once the engine has produced a view.
		if (gameView != null) {
			notifyClient(7, progress, gameInfo.gameName,
					"");
		}
	}

	public void showGameView() {
		GameLog.log("GamePlayer", "showGameView");
		notifyClient(8, 0, gameInfo.gameName, "");

		final GamePlayer holder = this;

		// 开始下载游戏的icon
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				holder.loadGameIcon();
			}

		});
	}

	public void showAd(int type) {
		GameLog.log("GamePlayer", "showAd type:" + type);
		if (proxy != null) {
			proxy.showAd(type);
		}
	}

	@Override
	public JSONObject getLaunchParams() {
		return gameInfo == null ? null : gameInfo.launchParams;
	}

	@Override
	public void exit() {
		GameLog.log("GamePlayer", "GamePlayer.exit");
		// The notifier is stopped before getGameTime reads the elapsed time.
		notifier.stop();

		// 计算游戏时间
		gameInfo.gameTime = notifier.getGameTime();
		ClientNotifier.saveGameTime(context, gameInfo.gameTime, notifier);

		// 上报游戏时间
		GameTimeReporter.getInstance().reportGameTime(gameInfo.gameTime);
		// Captured before stopGame replaces gameInfo. Read afterwards, it would be the new
		// session's null launchParams.
		JSONObject launchParams = getLaunchParams();
		this.stopGame();
		proxy.notifyExit(launchParams);
	}

	@Override
	public void reset() {
		GameLog.log("GamePlayer", "GamePlayer.reset");
		// Does the same teardown as exit, but without game-time saving, reporting or notifyExit.
		this.stopGame();
	}

	@Override
	public void setHoverMenuVisible(boolean visable) {
		// The message is built even without an engine and is then dropped.
		try {
			JSONObject msg = new JSONObject();
			if (visable) {
				msg.put("type", "hover_menu_show");
			} else {
				msg.put("type", "hover_menu_hide");
			}
			if (engine != null) {
				engine.game_engine_send_msg(msg);
			}
		} catch (JSONException e) {
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 100 does anything, but every message is reported as handled.
		switch (msg.what) {
		case 100:
			GameLog.log("GamePlayer", "GamePlayer.handleMessage MSG_INSTALL_GAME_ENGINE_FINISH");
			engine = (IGameEngine) msg.obj;
			initEngine();
			break;

		default:
			break;
		}
		return true;
	}

	private void initEngine() {
		// Starts at 1 so that any Throwable in the try block leaves the failure path selected.
		int error = 1;
		Throwable throwable = null;
		notifier.setGameId(this.gameInfo.gameId);
		try {
			// The runtime proxy is set before init, and the view is read only after init succeeds.
			engine.game_engine_set_runtime_proxy(runtimeProxy);
			GameLog.log("GamePlayer", "init str:" + gameInfo.initParams);
			engine.game_engine_init(gameInfo.initParams);
			gameView = engine.game_engine_get_view();
			error = 0;
		} catch (Throwable t) {
			throwable = t;
			error = 1;
		}

		if (error == 0) {
			// A null view also counts as failure, reporting -6 "mView is null" and clearing
			// started.
			if (gameView != null) {
				proxy.addGameView(gameView, getLaunchParams());
				GameLog.log("GamePlayer", "game_engine_get_view");
			} else {
				notifyClient(-6, 0, gameInfo.gameName, "mView is null");
				started = false;
			}
		} else {
			// The stack trace is flattened to one line and then URL-encoded. If encoding fails,
			// the flattened text is sent as it is.
			String errStack = GameUtils.getStackTrace(throwable);
			if (!TextUtils.isEmpty(errStack)) {
				errStack = errStack.replace("\n", " ");
				try {
					errStack = URLEncoder.encode(errStack, "utf-8");
				} catch (UnsupportedEncodingException ignore) {

				}
				GameLog.log("GamePlayer", "excetpion " + errStack);
			}
			notifyClient(-6, 0, gameInfo.gameName, errStack);
			started = false;
		}
	}

	@Override
	public void releaseEngine() {
		GameEngineLoader.getInstance().unload(gameInfo.engineName);
	}

	public void stopGame() {
		GameLog.log("GamePlayer", "GameEngineProxy.onStop engineName:" + gameInfo.engineName);
		// Unloads through the loader before pausing and stopping the engine. Exceptions from the
		// engine are ignored so teardown continues.
		unloadEngine();
		if (engine != null) {
			try {
				engine.game_engine_onPause();
				engine.game_engine_onStop();
			} catch (Exception e) {
			}
			engine = null;
		}
		SandboxManager.clearAll();
		// removeGameView is called even when no view was ever added, in which case gameView is
		// null.
		proxy.removeGameView(gameView, getLaunchParams());
		started = false;
		gameContext = null;
		gameView = null;
		// gameInfo is replaced, but startSteps carries over to the next session.
		gameInfo = new GameSessionInfo();
	}

	@Override
	public void onPause() {
		GameLog.log("GamePlayer", "GameEngineProxy.onPause");
		if (engine != null) {
			// paused is set even without an engine.
			engine.game_engine_onPause();
		}
		paused = true;
		notifier.pause();
		GameLog.log("GamePlayer", "gameTime:" + gameInfo.gameTime);
	}

	@Override
	public void onResume() {
		GameLog.log("GamePlayer", "GameEngineProxy.onResume");
		if (engine != null) {
			// The engine is resumed only when an onPause came first.
			if (paused) {
				engine.game_engine_onResume();
			}
		}
		paused = false;
		notifier.resume();
	}

	public void postMessage(int what, Object obj) {
		// obtainMessage takes a pooled Message instead of allocating a new one.
		Message msg = mainHandler.obtainMessage(what);
		msg.obj = obj;
		mainHandler.sendMessage(msg);
	}

	public void unloadEngine() {
		GameEngineLoader.getInstance().unload(gameInfo.engineName);
	}

	public void loadEngine() {
		GameEngineLoader.getInstance().load(context, gameInfo.engineName, this, loadMode);
	}

	@Override
	public void initManagers(GameContext gameContext) {
		// All three managers share this GameContext and are rebuilt on each call.
		this.gameContext = gameContext;
		this.windowManager = new WindowManager2(this.gameContext);
		this.shareManager = new ShareManager(this.gameContext);
		this.imageManager = new ImageManager(this.gameContext);

	}

	void loadGameIcon() {
		String url = gameInfo.gameIconUrl;
		// An empty URL skips loading. The bitmap is stored in gameInfo.gameIcon when
		// onReceiveValue fires.
		if (!TextUtils.isEmpty(url)) {
			GameIconLoader.loadIcon(context, url, new ValueCallback<Bitmap>() {
				public void onBitmapLoaded(Bitmap bitmap) {
					gameInfo.gameIcon = bitmap;
				}

				@Override
				public void onReceiveValue(Bitmap value) {
					onBitmapLoaded(value);
				}

			});
		}
	}

	public GamePlayerProxy getProxy() {
		return proxy;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	public WindowManager2 getWindowManager() {
		return windowManager;
	}

	public String getPluginVersion() {
		// Returns "" until engine info arrives.
		return engineInfo != null ? engineInfo.version : "";
	}

	@Override
	public boolean handleEngineRequest(EngineRequest request, ValueCallback<Boolean> callback) {
		boolean handled = false;
		// Handled only with a handler, a request, a positive id and a type other than 1. Types 2
		// and 3 submit, so type 3 with id 7 calls handleRequest(7, true, ...). Otherwise it
		// returns false and the callback is not used.
		if (requestHandler != null && request != null && request.id > 0 && request.type != 1) {
			final int id = request.id;
			final boolean submit = request.type == 2 || request.type == 3;
			requestHandler.handleRequest(id, submit, this, callback);
			handled = true;
		}
		return handled;
	}
}
