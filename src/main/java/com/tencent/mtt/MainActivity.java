/*
 * Hosts the browser: onCreate wires the window manager's overlay, the search bar and the function
 * windows to this activity, then opens the intent's URL at once or after the start pages. Later
 * intents open their URL directly. Lifecycle calls go to both window managers, and onDestroy takes
 * down what onCreate set up, clearing shared state only where it still points at this instance.
 */
package com.tencent.mtt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.boot.browser.splash.SplashManager;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.bra.searchbar.SearchBarView;
import com.tencent.mtt.browser.notification.weather.WeatherNotification;
import com.tencent.mtt.browser.menu.BrowserMenu;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.qbcontext.core.QBContext;

/**
 * The browser host: shows the windows of {@link BrowserWindowManager} and opens the URL of its
 * intent (data, else its "url" extra) in them; function windows show over them. The menu key shows the browser
 * menu. Back hides the menu, else closes the function window in front, else goes to the previous page of the
 * window, then closes the window. A fresh start shows the start pages (privacy, splash) first and opens the URL
 * when they end. The search bar shows over the windows.
 */
public class MainActivity extends QbActivityBase {
    private SplashConfigUtil systemBarColorManager;

    /**
     * Made on first use and kept, bound to this activity's window.
     */
    public SplashConfigUtil getSystemBarColorManager() {
        if (systemBarColorManager == null) {
            systemBarColorManager = new SplashConfigUtil(this);
        }
        return systemBarColorManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctionWindowManager.getInstance().setMainActivity(this);
        BrowserWindowManager windows = BrowserWindowManager.getInstance();
        // The overlay must exist before its content is loaded and before getOverlay becomes the
        // content view.
        windows.createOverlay(this);
        windows.loadContent(false, (byte) 0, null);
        setContentView(windows.getOverlay());
        SearchBarView searchBar = new SearchBarView(this);
        // The bar spans the width (-1 is MATCH_PARENT), is as tall as it reports, and sits at the
        // top, above the windows.
        windows.attachOverlayView(searchBar, new FrameLayout.LayoutParams(-1, searchBar.getBarHeight(), Gravity.TOP));
        SearchController.getInstance().setAddressBarView(searchBar);
        // The resident notification (weather, hotwords) starts with the browser.
        new WeatherNotification(getApplicationContext()).refresh();
        // Captured now so the deferred open uses the starting intent even if onNewIntent replaces
        // it meanwhile.
        final Intent start = getIntent();
        Runnable open = new Runnable() {
            @Override
            public void run() {
                openIntentUrl(start);
            }
        };
        // A restored activity, or a start where showStartPages returns false, opens the URL at
        // once; otherwise opening is left to the runnable handed to the start pages.
        if (savedInstanceState != null || !SplashManager.getInstance().showStartPages(windows.getOverlay(), open)) {
            open.run();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see this intent, not the one that started the activity.
        setIntent(intent);
        openIntentUrl(intent);
    }

    private void openIntentUrl(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Data wins over the "url" extra: an intent carrying both opens its data; a null intent,
        // or one with neither, opens nothing.
        String url = data != null ? data.toString() : intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            new UrlRequest(url).setExtras(intent.getExtras()).load();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrowserWindowManager.getInstance().hostResume();
        FunctionWindowManager.getInstance().onHostVisible(true);
    }

    @Override
    protected void onStop() {
        // Stop undoes resume in reverse order, before the superclass stop.
        FunctionWindowManager.getInstance().onHostVisible(false);
        BrowserWindowManager.getInstance().hostStop();
        super.onStop();
    }

    /** The menu key shows the browser menu, or hides it while it shows. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Flags the hardware menu key before asking the framework delegate to show the menu,
            // and consumes the key.
            BrowserMenu.getInstance().setHardMenuKeyState(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).showMenu(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes to each layer in turn, and the first that handles it ends the search: the
        // menu, the function window in front, then the page's own history.
        if (BrowserMenu.isShowing()) {
            BrowserMenu.getInstance().hide(true);
            return;
        }
        if (FunctionWindowManager.getInstance().back()) {
            return;
        }
        BrowserWindowManager windows = BrowserWindowManager.getInstance();
        BrowserPage2 window = windows.getCurrentPage();
        if (window != null && window.internalBack(true)) {
            return;
        }
        // Only a window that is not the last is closed; with one left, back falls through to the
        // superclass, which by default finishes the activity.
        if (window != null && windows.getPageCount() > 1) {
            windows.removePageById(window.getBussinessProxy().getPageId());
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FunctionWindowManager.getInstance().onHostActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        FunctionWindowManager.getInstance().closeAll();
        // The search bar and main activity are held by singletons; each is cleared only while it
        // still belongs to this activity, so a newer instance's is kept.
        if (SearchController.getInstance().getAddressBarView() != null
                && SearchController.getInstance().getAddressBarView().getContext() == this) {
            SearchController.getInstance().setAddressBarView(null);
        }
        BrowserWindowManager.getInstance().hostDestroy();
        BrowserWindowManager.getInstance().destroy();
        if (FunctionWindowManager.getInstance().getMainActivity() == this) {
            FunctionWindowManager.getInstance().setMainActivity(null);
        }
        // Only a real finish, not a recreation such as a configuration change, reports the
        // application as finished.
        if (isFinishing()) {
            FunctionWindowManager.getInstance().notifyApplicationState(FunctionWindowManager.ApplicationState.finish);
        }
        super.onDestroy();
    }
}
