/*
 * Runs one game session through the browser host and then drives GamePlayer sessions directly. In
 * the direct tests, each test's Host stands in for the host and records every status pair, the
 * view it is handed, and whether that view is removed. The page side is played by calling the
 * WebView's gamePlayer JavaScript interface through reflection. Replies reach the page as
 * javascript: URLs loaded into the WebView, and the tests read them back as the shadow's last
 * loaded URL. setUp builds a fresh Host and GamePlayer before each test, so no statuses carry
 * over.
 */
package com.tencent.mtt.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;

import com.tencent.mtt.game.api.GamePlayerClient;
import com.tencent.mtt.game.api.GamePlayerProxy;
import com.tencent.mtt.game.internal.gameengine.loader.ResourceLoader;
import com.tencent.mtt.game.internal.gameplayer.GamePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A game opened through the browser host, then the session's rules as a host drives them: engine (a WebView), page
 * bridge, package load and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerTest {
    private static final String GAME_URL = "http://game.example/index.html";

    /** The test is the session's host. */
    static class Host implements GamePlayerProxy {
        /**
         * Each entry is {status, status2} as passed to onGameStatus.
         */
        final List<int[]> statuses = new ArrayList<int[]>();
        View view;
        boolean removed;
        boolean exited;

        public void onGameStatus(int status, int status2, String gameName, GamePlayerClient c, JSONObject p) {
            statuses.add(new int[] {status, status2});
        }
        public void addGameView(View v, JSONObject p) { view = v; }
        public void removeGameView(View v, JSONObject p) { removed = v == view; }
        public void openWebPage(String url, JSONObject p) { }
        public void showAd(int type) { }
        public void notifyExit(JSONObject p) { exited = true; }

        /**
         * True if any recorded status, not only the latest, has this first value.
         */
        boolean has(int status) {
            for (int[] s : statuses) {
                if (s[0] == status) return true;
            }
            return false;
        }
    }

    private Application app;
    private Host host;
    private GamePlayer player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = new Host();
        player = new GamePlayer(app, host);
    }

    /**
     * Holds the keys a launch needs; tests remove or change single keys to build the error cases.
     */
    private JSONObject launch(String engine, String url) throws Exception {
        return new JSONObject().put("engineName", engine).put("gameId", "g1").put("gameName", "Game")
                .put("gameIconUrl", "").put("gameUrl", url);
    }

    /**
     * The main looper is idled first because the engine view is handed to the host only after
     * posted work runs.
     */
    private WebView start() throws Exception {
        player.startGame(launch("web", GAME_URL));
        ShadowLooper.idleMainLooper();
        assertNotNull(host.view);
        return (WebView) host.view;
    }

    /** The page's script object calls the host, as gamePlayer.call(method, args, callback). */
    private static void pageCalls(WebView view, String method, String args, String callback) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("gamePlayer");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // Opened with setAccessible so the call works even if the bridge class itself is not
        // public.
        call.setAccessible(true);
        call.invoke(bridge, method, args, callback);
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 seconds, for a loaded URL that starts with prefix.
     * Package work runs off the main thread, so each round idles the looper to deliver its reply.
     * Callers load about:blank first when a reply with the same prefix was already loaded.
     */
    private static String awaitPageUrl(WebView view, String prefix) throws Exception {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            String url = shadowOf(view).getLastLoadedUrl();
            if (url != null && url.startsWith(prefix)) return url;
            Thread.sleep(20);
        }
        throw new AssertionError("page got no " + prefix + ", last " + shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first view of the type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** function/gameplayer through the browser host: the game plays in the web engine, signed out; its exit ends the session. */
    @Test
    public void aGameOpensInTheHostsPlayerAndItsExitEndsTheSession() throws Exception {
        // Same keys as launch(), sent as intent extras so the host opens the player with them.
        Bundle game = new Bundle();
        game.putString("engineName", "web");
        game.putString("gameId", "g1");
        game.putString("gameName", "Game");
        game.putString("gameIconUrl", "");
        game.putString("gameUrl", GAME_URL);
        ActivityController<MainActivity> browser = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("function/gameplayer")).putExtras(game)).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/gameplayer"));
        WebView view = find(browser.get().getWindow().getDecorView(), WebView.class);
        assertEquals(GAME_URL, shadowOf(view).getLastLoadedUrl());
        pageCalls(view, "login", "{}", "onLogin");
        // No account is signed in, so the login callback gets result -1 with the message not
        // signed in.
        assertEquals("javascript:onLogin({\"result\":-1,\"msg\":\"not signed in\"})", shadowOf(view).getLastLoadedUrl());

        // Moving the clock forward 3 seconds before exit makes the played time stored under the
        // game id fall between 3000 and 4000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        pageCalls(view, "exit", "{}", null);
        ShadowLooper.idleMainLooper();
        assertFalse(FunctionWindowManager.getInstance().isWindowOpen("function/gameplayer"));
        // Exit has to detach the engine view as well as close the window.
        assertNull(view.getParent());
        long played = app.getSharedPreferences("game_time", 0).getLong("g1", 0);
        assertTrue(String.valueOf(played), played >= 3000 && played < 4000);
        browser.pause().stop().destroy();
    }

    @Test
    public void packageLoadReportsProgressResultAndErrors() throws Exception {
        WebView view = start();
        File zip = new File(app.getCacheDir(), "pkg.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html></html>".getBytes("UTF-8"));
        }
        // The version goes out as the string "3", but the reply carries the number 3.
        String args = new JSONObject().put("gameData", zip.toURI().toString()).put("version", "3").toString();

        pageCalls(view, "loadGamePackage", args, "onPkg");
        assertEquals("javascript:onPkg({\"result\":0,\"version\":3})", awaitPageUrl(view, "javascript:onPkg("));
        // The package is then found under pkg/index.html at version 3.
        assertNotNull(ResourceLoader.getInstance().getGameFile("pkg/index.html", "3"));
        // the page finishing ends the loading: progress reaches 100 and the game view is shown
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);
        for (int i = 0; i < 1500 && !host.has(8); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(host.has(7) && host.has(8));
        // Several status-7 reports can arrive; only the last must reach 100.
        int[] last7 = null;
        for (int[] s : host.statuses) if (s[0] == 7) last7 = s;
        assertEquals(100, last7[1]);

        // an installed version is ready without fetching again; a missing package is a download error
        zip.delete();
        // Resetting the last loaded URL keeps awaitPageUrl from returning the previous onPkg
        // reply.
        view.loadUrl("about:blank");
        pageCalls(view, "loadGamePackage", args, "onPkg");
        assertEquals("javascript:onPkg({\"result\":0,\"version\":3})", awaitPageUrl(view, "javascript:onPkg("));
        view.loadUrl("about:blank");
        pageCalls(view, "loadGamePackage", args.replace("\"3\"", "\"4\""), "onPkg");
        assertEquals("javascript:onPkg({\"result\":-2,\"reason\":-2})", awaitPageUrl(view, "javascript:onPkg("));
    }

    /** A quiet load, which shows no progress, still answers the page once the package is installed. */
    @Test
    public void quietPackageLoadAnswersThePage() throws Exception {
        WebView view = start();
        File zip = new File(app.getCacheDir(), "quiet.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The single entry is written empty; the reply must still report version 5.
            out.putNextEntry(new ZipEntry("index.html"));
        }
        String args = new JSONObject().put("gameData", zip.toURI().toString()).put("version", "5").put("quiet", true).toString();
        pageCalls(view, "loadGamePackage", args, "onPkg");
        assertEquals("javascript:onPkg({\"result\":0,\"version\":5})", awaitPageUrl(view, "javascript:onPkg("));
    }

    @Test
    public void anEngineTheAppDoesNotCarryFailsAsADownload() throws Exception {
        // Status -1 is reported and no view reaches the host.
        player.startGame(launch("cocos", GAME_URL));
        ShadowLooper.idleMainLooper();
        assertTrue(host.has(-1));
        assertNull(host.view);
    }

    @Test
    public void anInvalidGameUrlIsANetworkError() throws Exception {
        player.startGame(launch("web", "ftp://game.example/x"));
        ShadowLooper.idleMainLooper();
        // Only the last status is checked: -2 paired with -9999.
        int[] last = host.statuses.get(host.statuses.size() - 1);
        assertEquals(-2, last[0]);
        assertEquals(-9999, last[1]);
    }

    /** A launch without its game URL is reported as an error and opens no engine. */
    @Test
    public void aLaunchWithoutItsGameUrlIsAnErrorAndOpensNoGame() throws Exception {
        // Built complete and then stripped of gameUrl, so only that key is missing.
        JSONObject launch = launch("web", GAME_URL);
        launch.remove("gameUrl");
        player.startGame(launch);
        ShadowLooper.idleMainLooper();
        assertTrue(host.has(-2));
        assertNull(host.view);
    }
}
