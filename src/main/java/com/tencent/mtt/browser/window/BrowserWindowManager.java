/*
 * Keeps one window manager per Context in a static map, each owning browser pages in three views:
 * display order (pages), lookup by id (pagesById) and most-recently-shown order (pageHistory),
 * plus a lazily created PageFrame placed inside an overlay FrameLayout. Requests come in through
 * openByType, which picks on the request's open type between loading in the current page, opening
 * a new page in front or hidden, or reusing a page matched through extras. insertPage registers a
 * page everywhere, bringToFront makes it current, and removePageById picks a fallback page before
 * destroying one. Setting changes are queued as empty messages on a main-looper Handler and
 * applied to every page in handleMessage.
 */
package com.tencent.mtt.browser.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.dialog.skin.DialogManager;
import com.tencent.mtt.base.dialog.skin.SkinDialog;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.nativeframework.ActivityPage;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.QBUrlUtils;
import com.tencent.mtt.browser.BrowserSettings;
import com.tencent.mtt.browser.bra.addressbar.AddressBar;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.bra.addressbar.panel.PanelAddressBar;
import com.tencent.mtt.browser.bra.addressbar.panel.WindowSwitcher;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.webviewextension.WebExtension;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own Handler.Callback, so every code sent through mainHandler arrives in
 * handleMessage on the main thread.
 */
public class BrowserWindowManager implements Handler.Callback {

    public static int FIRST_PAGE_ID = 1001;
    /**
     * getInstanceFor turns any context that is not an ActivityPage into the application context,
     * so this holds one manager per ActivityPage plus one shared application-context manager.
     */
    private static Map<Context, BrowserWindowManager> instances = new HashMap<>();
    /**
     * High-water mark of pages.size(), updated by insertPage; being static, it covers every
     * instance.
     */
    public static int MAX_PAGE_COUNT = 0;
    public WindowCallback pageListener;
    /**
     * Created on demand by createPageFrame; it only joins the view tree once overlayContainer
     * exists and attachFrame runs.
     */
    private PageFrame frameHost;
    private Context hostContext;
    /**
     * Together with lastUiMode, lets onConfigChanged forward only real changes; both start at 0.
     */
    private int lastOrientation;
    private int lastUiMode;
    /**
     * Bound to the main looper with this as callback, so posted loads and settings messages always
     * run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Index 0 is the page most recently passed to bringToFront; insertPage puts new pages at index
     * 1 so the shown page keeps the front slot.
     */
    private ArrayList<BrowserPage2> pageHistory;
    /**
     * Display order: insertPage appends or places a page right after the current one, and
     * activatePageAt can move the current page.
     */
    private ArrayList<BrowserPage2> pages;
    private SparseArray<BrowserPage2> pagesById;
    /**
     * Written only by bringToFront; until then it is 0, which pagesById does not hold, so
     * getCurrentPageIndex gives -1.
     */
    private int currentPageId;
    /**
     * addListener and removeListener always edit the main activity's instance, while the notify
     * methods read this instance's own list.
     */
    private ArrayList<WindowEventListener> listeners;
    /**
     * Stays null until createOverlay; openWindow and openInCurrentWindow return -1 while it is
     * null.
     */
    private FrameLayout overlayContainer = null;
    private FunctionWindowManager.Listener functionWindowListener;

    /**
     * Only the collections are built here; the frame and overlay come later through
     * createPageFrame and createOverlay.
     */
    public BrowserWindowManager(Context context) {
        hostContext = context;
        pages = new ArrayList<>();
        pagesById = new SparseArray<>();
        pageHistory = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    /**
     * Replaces frameHost without checking, so every caller tests for null first and never drops a
     * live frame with its pages.
     */
    @Deprecated
    private void createPageFrame() {
        this.frameHost = new PageFrame(this.hostContext);
    }

    /**
     * Returns the new page's id, 0 when a restore or the window switcher handles the request, or
     * -1 when nothing opens. updatePage false shows the page at once; true attaches it hidden and
     * loads it in the background.
     */
    private int openWindow(UrlRequest params, boolean updatePage, boolean useDeferredRun) {
        // Forwards to the application-context instance, so all new windows are opened by that one
        // manager.
        if (hostContext != ContextHolder.getAppContext()) {
            return getInstanceFor(ContextHolder.getAppContext()).openWindow(params, updatePage, useDeferredRun);
        }
        if (overlayContainer == null) {
            return -1;
        }

        // When the cap is hit (12 pages without multi-window), a deferred request over a home page
        // loads into that page instead; any other request gets the limit toast and -1.
        if (isPageLimitReached()) {
            if (useDeferredRun && getCurrentPage() != null && getCurrentPage().isHomePage()) {
                return openInCurrentWindow(params);
            }
            StatManager.getInstance().statUserAction("AHNG604");
            MttToaster.show(AppResources.Strings.windowLimitReached, 0);
            return -1;
        }
        // Only foreground opens tell function windows to close and run beforeSwitch; afterSwitch
        // runs in both cases.
        if (!updatePage) {
            emitWindowClose(params, true);
            onBeforeSwitch();
        }

        onAfterSwitch();
        // Window type 19 restores saved state into a fresh default page; it is inserted before
        // restoreState so it is already registered and shown when restoring.
        if (params.windowType == 19) {
            BrowserPage2 page = newDefaultPage();
            insertPage(page, true, true);
            page.restoreState(params.url, params.extras);
            frameHost.getController().statOpenUrl(params.url, "002000");
            // In multi-window mode a panel address bar's switcher also gets the restored page and
            // the "currentTitle" extra.
            if (SearchSettings.getInstance().isMultiWindowEnabled()) {
                AddressBar state = SearchController.getInstance().getCurrentBar();
                if (state instanceof PanelAddressBar) {
                    WindowSwitcher host = ((PanelAddressBar) state).getWindowSwitcher();
                    if (host != null) {
                        host.onWindowOpened(!updatePage, params.url, params.windowType, page, params.extras != null ? params.extras.getString("currentTitle") : null);
                    }
                }
            }
            // Restored windows report 0 rather than their page id
            return 0;
        }
        // The page type is worked out before the multi-window check but is only used when this
        // method builds the page itself.
        byte type = frameHost.getController().getPageType(params);
        // With multi-window on and a panel address bar, the switcher handles the open and no page
        // is made here; 0 is returned even when the switcher is null.
        if (SearchSettings.getInstance().isMultiWindowEnabled()) {
            AddressBar state = SearchController.getInstance().getCurrentBar();
            if (state instanceof PanelAddressBar) {
                WindowSwitcher host = ((PanelAddressBar) state).getWindowSwitcher();
                if (host != null) {
                    host.onWindowOpened(!updatePage, params.url, params.windowType, null, "");
                }
                return 0;
            }
        }
        BrowserPage2 page = newPage(type);
        page.getBussinessProxy().setWindowType(params.windowType);
        // Internal URLs still get a page but it is not registered, so it is missing from pages and
        // pagesById; otherwise the controller decides between appending and placing after the
        // current page.
        if (!QBUrlUtils.isInternalUrl(params.url)) {
            insertPage(page, true, frameHost.getController().shouldAppend(params));
        }

        // Type 18 records the current page's id as the new page's parent.
        if (params.windowType == 18 && getCurrentPage() != null) {
            page.getBussinessProxy().setParentPageId(getFrame().getCurrentPage().getBussinessProxy().getPageId());
        }
        // hostContext is the application context here (see the forward above), so starting the
        // main activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!updatePage) {
            presentPage(params, page);
            if (FunctionWindowManager.getInstance().getCurrentActivity() != FunctionWindowManager.getInstance().getMainActivity()) {
                hostContext.startActivity(new Intent(hostContext, FunctionWindowManager.mainActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            // The "opened in background" toast shows by default; a registered WebExtension can
            // turn it off for this window type.
            boolean isNeedToastWhenOpenUrlInCurWindow = true;
            byte nOpenType = params.windowType;
            WebExtension webExtension = AppManifest.getInstance().queryExtension(WebExtension.class, null);
            if (webExtension != null) {
                isNeedToastWhenOpenUrlInCurWindow = webExtension.needShowToastWhenOpenWindow(nOpenType);
            }

            if (isNeedToastWhenOpenUrlInCurWindow) {
                MttToaster.show(AppResources.Strings.openedInBackground, 0);
            }
            // The page joins the frame but stays invisible so the current page stays on screen;
            // the load is posted to run after this call returns.
            frameHost.attachPage(page);
            page.setVisibility(View.INVISIBLE);
            openUrlDeferred(params, page);
        }

        // The request's "appid" is copied only when the page has none, so an id it already carries
        // is kept.
        String appId = null;
        if (params.extras != null) {
            appId = params.extras.getString("appid");
        }

        if (!TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(page.getBussinessProxy().getAppId())) {
                page.getBussinessProxy().setAppId(appId);
            }
        }

        return page.getBussinessProxy().getPageId();
    }

    /**
     * Prefers the instance keyed by the current activity, then the application-context instance,
     * created under the class lock with a second lookup so two threads cannot both create it.
     * Returns null only when there is no application context.
     */
    public static BrowserWindowManager getInstance() {
        BrowserWindowManager manager = null;
        QbActivityBase currentActivity = FunctionWindowManager.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            manager = instances.get(currentActivity);
        }

        if (manager == null) {
            Context appContext = ContextHolder.getAppContext();
            if (appContext != null) {
                manager = instances.get(appContext);
                if (manager == null) {
                    synchronized (BrowserWindowManager.class) {
                        manager = instances.get(appContext);
                        if (manager == null) {
                            manager = new BrowserWindowManager(appContext);
                            instances.put(appContext, manager);
                        }
                    }
                }
            }
        }
        return manager;
    }

    /**
     * A null context or one that is not an ActivityPage resolves to the application context, so
     * plain activities share that instance.
     */
    public static BrowserWindowManager getInstanceFor(Context c) {
        BrowserWindowManager manager = null;
        if (!(c instanceof ActivityPage)) {
            c = ContextHolder.getAppContext();
        }
        if (c != null) {
            manager = instances.get(c);
            if (manager == null) {
                synchronized (BrowserWindowManager.class) {
                    manager = instances.get(c);
                    if (manager == null) {
                        manager = new BrowserWindowManager(c);
                        instances.put(c, manager);
                    }
                }
            }
        }
        return manager;
    }

    /**
     * Posting means the URL loads on the next main-loop turn, after the calling code has finished
     * showing or attaching the page.
     */
    private void openUrlDeferred(final UrlRequest params, final BrowserPage2 page) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                page.openUrl(params);
            }
        });
    }

    /**
     * Loads into the shown page and returns its id, falling back to openWindow when there is no
     * current page, or -1 without an overlay.
     */
    private int openInCurrentWindow(UrlRequest params) {
        if (overlayContainer == null) {
            return -1;
        }

        // Window type 19 restores into the current page, or into a new default page that
        // closePage(page, false) inserts and shows without loading; restoring is skipped when
        // extras are null.
        if (params.windowType == 19) {
            BrowserPage2 currentPage = frameHost != null ? frameHost.getCurrentPage() : null;
            if (currentPage == null) {
                currentPage = newDefaultPage();
                closePage(currentPage, false);
            }

            if (params.extras != null) {
                currentPage.restoreState(params.url, params.extras);
            }

            frameHost.getController().statOpenUrl(params.url, "002000");
            return currentPage.getBussinessProxy().getPageId();
        }

        WebExtension webExtension = AppManifest.getInstance().queryExtension(WebExtension.class, null);
        if (webExtension != null) {
            webExtension.onOpenUrlInCurWindow(params);
        }

        // With no current page this becomes a foreground, deferred openWindow.
        BrowserPage2 currentPage = frameHost != null ? frameHost.getCurrentPage() : null;
        if (currentPage == null) {
            return openWindow(params, false, true);
        }
        // Unlike openWindow, afterSwitch runs before beforeSwitch here, and the URL loads right
        // away rather than being posted.
        emitWindowClose(params, false);
        onAfterSwitch();
        onBeforeSwitch();
        currentPage.openUrl(params);

        // Same rule as openWindow: an app id already on the page is not replaced.
        String appId = null;
        if (params.extras != null) {
            appId = params.extras.getString("appid");
        }

        if (!TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(currentPage.getBussinessProxy().getAppId())) {
                currentPage.getBussinessProxy().setAppId(appId);
            }
        }

        return currentPage.getBussinessProxy().getPageId();
    }

    /**
     * Shows the page first, then posts the load so it starts after the page is visible.
     */
    private void presentPage(final UrlRequest params, BrowserPage2 page) {
        bringToFront(page);
        openUrlDeferred(params, page);
    }

    /**
     * Iterates a copy so a listener may add or remove listeners during the callback without a
     * ConcurrentModificationException.
     */
    private void notifyPageAdded(BrowserPage2 page, boolean isNewPage) {
        ArrayList<WindowEventListener> listenersSnapshot = new ArrayList<>(listeners);
        for (WindowEventListener listener : listenersSnapshot) {
            listener.onPageAdded(page, isNewPage);
        }
    }

    public static boolean hasInstances() {
        boolean hasAny;
        synchronized (BrowserWindowManager.class) {
            hasAny = instances.size() > 0;
        }
        return hasAny;
    }

    /**
     * Without "KEY_PID" this is a plain foreground open. With one, extras get "appid" set to it
     * and any page already holding that app id is closed first. Example: pid "k" and page 1005
     * holding app id "k": removePageById(1005) runs, then openWindow builds a new page that takes
     * "k" from extras.
     */
    private void openByPid(UrlRequest params) {
        String pid = "";
        if (params.extras != null) {
            pid = params.extras.getString("KEY_PID");
        }

        if (TextUtils.isEmpty(pid)) {
            openWindow(params, false, true);
            return;
        }

        BrowserPage2 appPage = findPageByAppId(pid);
        if (params.extras == null) {
            params.extras = new Bundle();
        }

        params.extras.putString("appid", pid);
        if (appPage == null) {
            openWindow(params, false, true);
            return;
        }

        removePageById(appPage.getBussinessProxy().getPageId());
        openWindow(params, false, true);
    }

    /**
     * Removes the page from pages and the frame; pagesById and pageHistory are left to the caller,
     * as removePageById does. The frame's current page is cleared before onDestory so it never
     * points at a destroyed page.
     */
    private void destroyPage(BrowserPage2 page) {
        if (frameHost != null && page != null) {
            BrowserSettings.getInstance().unregisterPage(page);
            pages.remove(page);
            if (page == frameHost.getCurrentPage()) {
                frameHost.clearCurrentPage();
            }

            page.onDestory();
            if (page.getView().getParent() != null) {
                frameHost.removeView(page.getView());
            }
            notifyPageRemoved(page);
        }
    }

    /**
     * Must run while the page is still in pages. An explicit return page id wins; otherwise the
     * left neighbour, or the right one for the first page, and -1 if the page is not listed or is
     * the only one. Example: [A,B,C] closing A gives B's id; closing C gives B's id.
     */
    private int getFallbackPageId(BrowserPage2 currentPage) {
        int fallbackPageId = currentPage.getBussinessProxy().getReturnPageId();
        if (fallbackPageId == -1) {
            int fallbackIndex;
            int index = pages.indexOf(currentPage);
            if (index == -1) {
                fallbackPageId = -1;
            } else if (pages.size() == 1) { // No more pages after removal
                fallbackPageId = -1;
            } else { // Choose a page to select
                if (index > 0) { // Not first page
                    fallbackIndex = index - 1;
                } else { // Is first page, select next one
                    fallbackIndex = index + 1;
                }
                fallbackPageId = pages.get(fallbackIndex).getBussinessProxy().getPageId();
            }
        }
        return fallbackPageId;
    }

    private void notifyPageRemoved(BrowserPage2 page) {
        ArrayList<WindowEventListener> listenersSnapshot = new ArrayList<>(listeners);
        for (WindowEventListener listener : listenersSnapshot) {
            listener.onPageRemoved(page);
        }
    }

    /**
     * Called from bringToFront after currentPageId and pageHistory change, so listeners see the
     * new state.
     */
    private void notifyPageActivated(BrowserPage2 page) {
        ArrayList<WindowEventListener> listenersSnapshot = new ArrayList<>(listeners);
        for (WindowEventListener listener : listenersSnapshot) {
            listener.onPageActivated(page);
        }
    }

    /**
     * Goes through getInstance, so it uses the current activity's manager when one exists.
     */
    public static BrowserPage currentWebView() {
        BrowserWindowManager instance = getInstance();
        if (instance == null) {
            return null;
        }
        return instance.getCurrentWebView();
    }

    /**
     * Covers every page, hidden ones included; resumeAllAudio is its counterpart.
     */
    public void pauseAllAudio() {
        for (BrowserPage2 page : pages) {
            page.onPauseAudio();
        }
    }

    public void resumeAllAudio() {
        for (BrowserPage2 page : pages) {
            page.onPlayAudio();
        }
    }

    public void updateLayout() {
        if (frameHost != null) {
            frameHost.getController().updateLayout();
        }
    }

    public void hostResume() {
        if (frameHost != null) {
            frameHost.getController().onHostResume();
        }
    }

    public void hostStop() {
        if (frameHost != null) {
            frameHost.getController().onHostStop();
        }
    }

    public void hostDestroy() {
        if (frameHost != null) {
            frameHost.getController().onHostDestroy();
        }
    }

    public void hostLowMemory() {
        if (frameHost != null) {
            frameHost.getController().onHostLowMemory();
        }
    }

    /**
     * invalidate redraws now when called on the UI thread, and postInvalidate queues a redraw
     * through the message loop for other threads.
     */
    public void refreshSkin() {
        if (frameHost != null) {
            for (BrowserPage2 page : pages) {
                page.notifySkinChanged();
            }
            frameHost.invalidate();
            frameHost.postInvalidate();
        }
    }

    /**
     * Null entries in the page list are skipped.
     */
    public void refreshImageLoadConfig() {
        if(pages != null) {
            for(BrowserPage2 page: pages){
               if(page != null){
                   page.onImageLoadConfigChanged();
               }
            }
        }
    }

    public void schedulePendingAction7() {
        mainHandler.obtainMessage(7).sendToTarget();
    }

    /**
     * These schedule methods only queue a message code; the matching handleMessage case reads the
     * current setting and applies it to all pages on the main thread.
     */
    public void scheduleSavePasswordUpdate() {
        mainHandler.sendEmptyMessage(5);
    }

    public void scheduleUserAgentUpdate() {
        mainHandler.sendEmptyMessage(6);
    }

    /**
     * Returns the opened page's id or -1. The logo splash is shown for "showlogo" = "1" even when
     * the open is then rejected for a missing frame or a locked controller.
     */
    int openByType(UrlRequest params) {
        if (params.extras != null) {
            String showlogo = params.extras.getString("showlogo");
            if (!TextUtils.isEmpty(showlogo) && TextUtils.equals(showlogo, "1")) {
                LogoSplash.show();
            }
        }
        if (frameHost == null) {
            return -1;
        }

        if (frameHost.getController() == null || frameHost.getController().isLocked()) {
            return -1;
        }
        // Codes 1, 16 and 61 load into the current page; 2 opens in front; 15 and 59 open hidden;
        // 33 tags extras and loads into the current page; 12 goes by pid and always returns -1;
        // anything else returns -1.
        switch (params.openType) {
            case 1:
            case 16:
            case 61:
                return openInCurrentWindow(params);
            case 2:
                return openWindow(params, false, false);
            case 12:
                openByPid(params);
                return -1;
            case 15:
                return openWindow(params, true, false);
            case 33:
                if (params.extras == null) {
                    params.extras = new Bundle();
                }
                params.extras.putInt("opentype", 33);
                return openInCurrentWindow(params);
            // Scans from the last page to the first. A page whose opener URL is contained in the
            // request URL is picked and its opener URL cleared, and each home page has its history
            // cleared. With several hits, the lowest index is kept in both cases.
            case 59:
                return openWindow(params, true, false);
            case 60:
                BrowserPage2 businessPage = null;
                int current = -1;
                int last = pages.size() - 1;
                while (last >= 0) {
                    BrowserPage2 page = pages.get(last);
                    if (!(page.getBussinessProxy().getOpenerUrl() == null || params.url == null)) {
                        if (params.url.contains(page.getBussinessProxy().getOpenerUrl())) {
                            current = page.getBussinessProxy().getPageId();
                            page.getBussinessProxy().setOpenerUrl(null);
                        }
                    }
                    if (page.isHomePage()) {
                        page.clearHistory();
                        if (page == getCurrentPage()) {
                            page.getBussinessProxy().setHomeWebView(page.getCurrentWebView());
                        }
                        businessPage = page;
                    }
                    last--;
                }

                if (current != -1) {
                    params.setCallback((UrlRequestCallback) null);
                    selectPageById(current);
                    return openInCurrentWindow(params);
                } else if (businessPage == null) {
                    return openWindow(params, false, true);
                } else {
                    selectPageById(businessPage.getBussinessProxy().getPageId());
                    return openInCurrentWindow(params);
                }
        }
        return -1;
    }

    /**
     * Builds a page with history limit 0; the page is not registered until insertPage.
     */
    public BrowserPage2 newPage(byte type) {
        return newPageOfType(type, 0);
    }

    /**
     * Creates the frame if needed so the page has a frame. The application-context instance passes
     * the main activity as the page's context, while an activity-page instance passes its own.
     */
    public BrowserPage2 newPageOfType(byte type, int historyStackLimit) {
        if (frameHost == null) {
            createPageFrame();
        }
        return BrowserPage2.Factory.create(hostContext != ContextHolder.getAppContext() ? hostContext : FunctionWindowManager.getInstance().getMainActivity(), frameHost, type, historyStackLimit);
    }

    /**
     * First page in display order whose app id equals the argument, or null.
     */
    public BrowserPage2 findPageByAppId(String appid) {
        for (BrowserPage2 page : getPages()) {
            if (page.getBussinessProxy().getAppId().equals(appid)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Deactivates every page, then moves the current page, not the page at index, to that position
     * and activates it. Example: [A,B,C] with C current and index 0 gives [C,A,B]. An index at or
     * past the size leaves all pages inactive.
     */
    public void activatePageAt(int index) {
        ArrayList<BrowserPage2> pages = getPages();
        if (pages != null) {
            for (BrowserPage2 page : pages) {
                page.deActive();
            }
        }
        if (this.pages.size() <= index) {
            return;
        }

        BrowserPage2 toActivate = pagesById.get(currentPageId);
        if (toActivate != null) {
            if (index != this.pages.indexOf(toActivate)) {
                this.pages.remove(toActivate);
                this.pages.add(index, toActivate);
                toActivate.active();
            } else {
                toActivate.active();
            }
        }
    }

    public void setFrameOffset(int leftMargin, int topMargin) {
        if (frameHost != null) {
            frameHost.getController().setOffset(leftMargin, topMargin);
        }
    }

    /**
     * The last values are stored even without a frame, so a later call with the same values is not
     * forwarded.
     */
    public void onConfigChanged(int orientation, int uiMode, Activity activity) {
        if ((lastOrientation != orientation || lastUiMode != uiMode) && frameHost != null) {
            frameHost.onConfigChanged(orientation, uiMode, activity);
        }
        lastOrientation = orientation;
        lastUiMode = uiMode;
    }

    public void removeOverlayView(View view) {
        if (view != null && overlayContainer != null) {
            overlayContainer.removeView(view);
            updateLayout();
        }
    }

    /**
     * Any exception from addView, such as the view already having a parent, is swallowed and
     * updateLayout is then skipped.
     */
    public void addOverlayView(View view, ViewGroup.LayoutParams params) {
        if (view != null && overlayContainer == null) {
        }
        try {
            overlayContainer.addView(view, params);
            updateLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 selects the day theme and every other type the night theme; pages and open dialogs
     * are then re-skinned.
     */
    public void onSkinChange(SkinChangeEvent changeEvent) {
        if (changeEvent.getType() == 1) {
            applyTheme(AppResources.Styles.themeDay);
        } else {
            applyTheme(AppResources.Styles.themeNight);
        }
        for (BrowserPage2 page : getPages()) {
            page.doSkinChange(changeEvent.getSkin());
        }
        refreshDialogSkins();
    }

    /**
     * Only emitted when the request targets no activity class or the main activity; the boolean is
     * sent as the event payload.
     */
    public void emitWindowClose(UrlRequest params, boolean isNoUseCloseWindow) {
        if (params.activityClass == null || params.activityClass == FunctionWindowManager.mainActivityClass) {
            EventEmiter.getDefault().emit(new EventMessage("browser.activity.close.funcwindow", Boolean.valueOf(isNoUseCloseWindow)));
        }
    }

    /**
     * Registers on the main activity's instance whatever instance this is, matching
     * removeListener.
     */
    public void addListener(WindowEventListener listener) {
        BrowserWindowManager manager = getInstanceFor(FunctionWindowManager.getInstance().getMainActivity());
        manager.listeners.add(listener);
    }

    public void setPageListener(WindowCallback listener) {
        pageListener = listener;
    }

    public void addPage(BrowserPage2 page) {
        insertPage(page, true, false);
    }

    /**
     * At the page cap it shows the limit toast and returns without adding, so the page stays
     * unregistered. Otherwise it lands at the end or right after the current page, e.g. [A,B,C]
     * with B current gives [A,B,N,C]; with no current page the index is -1+1 = 0. activate only
     * reaches listeners; showing is left to bringToFront.
     */
    public void insertPage(BrowserPage2 page, boolean activate, boolean append) {
        attachFrame();
        if (isPageLimitReached()) {
            StatManager.getInstance().statUserAction("AHNG604");
            MttToaster.show(AppResources.Strings.windowLimitReached, 0);
            return;
        }
        if (append) {
            pages.add(page);
        } else {
            int addIndex = getCurrentPageIndex() + 1;
            pages.add(addIndex, page);
        }
        page.setHost(hostContext);
        BrowserSettings.getInstance().registerPage(page);
        pagesById.put(page.getBussinessProxy().getPageId(), page);
        if (pageHistory.isEmpty()) {
            pageHistory.add(page);
        } else {
            pageHistory.add(1, page);
        }
        notifyPageAdded(page, activate);
        MAX_PAGE_COUNT = Math.max(pages.size(), MAX_PAGE_COUNT);
    }

    public void setAllPagesEnabled(boolean enabled) {
        for (BrowserPage2 page : pages) {
            page.getBussinessProxy().setEnabled(enabled);
        }
    }

    public void loadContent(boolean forceNewPage,  byte type, PageFrame.FrameCallback callback) {
        loadContentAt(forceNewPage, type, callback, 0);
    }

    /**
     * Creates the frame if needed, sets its callback and attaches it to the overlay if there is
     * one. forceNewPage also inserts and shows a page of the given type without loading a URL.
     */
    public void loadContentAt(boolean forceNewPage,  byte type, PageFrame.FrameCallback callback, int historyStackLimit) {
        if (this.frameHost == null) {
            createPageFrame();
        }
        this.frameHost.setFrameCallback(callback);
        attachFrame();
        if (forceNewPage) {
            BrowserPage2 page = newPageOfType(type, historyStackLimit);
            closePage(page, false);
        }
    }

    /**
     * allPages takes precedence; otherwise only the current page refreshes, and nothing happens
     * when there is none.
     */
    public void refreshPages(boolean expiredOnly, boolean allPages) {
        if (allPages) {
            for (BrowserPage2 page : getPages()) {
                page.refresh(expiredOnly);
            }
            return;
        }
        BrowserPage2 currentPage = getCurrentPage();
        if (currentPage != null) {
            currentPage.refresh(expiredOnly);
        }
    }

    /**
     * Returns false without a frame so the caller can handle the event.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (frameHost == null) {
            return false;
        }
        return frameHost.getController().handleTouchEvent(event);
    }

    /**
     * The controller maps the message to a page id; selecting is posted so it runs after the
     * current dispatch. Always reports the message as consumed.
     */
    public boolean onWebMessage(BrowserPage page, boolean z, boolean z2, Message msg) {
        final int selectedPage = frameHost.getController().getPageIdForMessage(msg);
        if (selectedPage != -1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPageById(selectedPage);
                }
            });
        }
        return true;
    }

    /**
     * Inserts the page after the current one, then either shows it and posts a load of an empty
     * request with source 4, or only shows it. Returns false only for null.
     */
    public boolean closePage(BrowserPage2 page, boolean selectAfterDestroy) {
        if (page == null) {
            return false;
        }
        addPage(page);
        if (selectAfterDestroy) {
            presentPage(new UrlRequest(null).setSource((byte) 4), page);
        } else {
            bringToFront(page);
        }
        return true;
    }

    /**
     * Ids below 1000 and unknown ids are ignored.
     */
    public void selectPageById(int pageId) {
        if (pageId >= 1000) {
            BrowserPage2 targetPage = pagesById.get(pageId);
            if (targetPage != null) {
                bringToFront(targetPage);
            }
        }
    }

    /**
     * Creates the container only once; later calls keep the first container and its context.
     */
    public void createOverlay(Context context) {
        if (overlayContainer == null) {
            overlayContainer = new FrameLayout(context);
        }
    }

    /**
     * Detaches the view from any parent first, since ViewGroup.addView throws for a view that
     * already has one.
     */
    public void attachOverlayView(View view, ViewGroup.LayoutParams params) {
        if (view != null && overlayContainer != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            overlayContainer.addView(view, params);
            updateLayout();
        }
    }

    public void removeListener(WindowEventListener listener) {
        BrowserWindowManager manager = getInstanceFor(FunctionWindowManager.getInstance().getMainActivity());
        manager.listeners.remove(listener);
    }

    /**
     * Order matters: currentPageId is set before the controller is called, so getCurrentPageIndex
     * already gives the new page's index; the page then moves to the front of pageHistory. Does
     * nothing without a frame.
     */
    void bringToFront(BrowserPage2 page) {
        if (frameHost != null) {
            frameHost.showPage(page);
            currentPageId = page.getBussinessProxy().getPageId();
            frameHost.getController().onPageSwitched(page, getCurrentPageIndex());
            pageHistory.remove(page);
            pageHistory.add(0, page);
            notifyPageActivated(page);
        }
    }

    /**
     * Only stores the day-mode flag through setNightModeSetting; applying the theme is done by
     * applyTheme.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            setNightModeSetting(AppResources.Styles.themeNight);
        } else {
            setNightModeSetting(AppResources.Styles.themeDay);
        }
    }

    /**
     * Returns how many pages remain, which closeWindow uses. The fallback is chosen before
     * destroyPage removes the page from pages, since it needs the page's index, and it is selected
     * only after destruction. onPageClosed is called for every id, even ids below 1000 or unknown
     * ones.
     */
    public int removePageById(int pageId) {
        if (pageId >= 1000) {
            BrowserPage2 closedPage = pagesById.get(pageId);
            if (closedPage != null) {
                pagesById.remove(pageId);
                pageHistory.remove(closedPage);
                closedPage.getCurrentWebView();
                frameHost.onPageClosing(closedPage);

                int fallbackPageId = -1;
                if (closedPage == getCurrentPage()) {
                    fallbackPageId = getFallbackPageId(closedPage);
                }

                destroyPage(closedPage);
                frameHost.getController().onPageRemoved(closedPage);
                if (fallbackPageId != -1) {
                    selectPageById(fallbackPageId);
                }
            }
        }
        frameHost.getController().onPageClosed(pageId);
        int pageCount = 0;
        if (pages != null) {
            pageCount = pages.size();
        }
        return pageCount;
    }

    public void flushPending() {
        frameHost.getController().flush();
    }

    /**
     * Layout params change only when the view is a direct child of the overlay, but the relayout
     * happens either way.
     */
    public void updateOverlayLayout(View view, ViewGroup.LayoutParams param) {
        if (view != null && overlayContainer != null) {
            if (view.getParent() == overlayContainer) {
                overlayContainer.updateViewLayout(view, param);
            }
            updateLayout();
        }
    }

    /**
     * The argument is not put in the message; case 1 of handleMessage asks the current page to
     * re-read its setting instead.
     */
    public void scheduleMobilePublishingUpdate(boolean enabled) {
        mainHandler.sendEmptyMessage(1);
    }

    public ViewGroup getOverlay() {
        return overlayContainer;
    }

    public void setNightModeSetting(int theme) {
        SettingConfig.getInstance().setDayMode(theme == AppResources.Styles.themeDay);
    }

    public void scheduleX5ProxyUpdate(boolean enabled) {
        mainHandler.sendEmptyMessage(2);
    }

    public void scheduleAdsUpdate(boolean enabled) {
        mainHandler.sendEmptyMessage(3);
    }

    /**
     * Returns 0 while no frame exists, otherwise the search controller's state.
     */
    public int getBraState() {
        if (frameHost == null) {
            return 0;
        }
        return SearchController.getInstance().getState();
    }

    /**
     * Sets the theme on the application context when one exists and always passes it on to
     * BrowserSettings.
     */
    public void applyTheme(int themeRes) {
        Context context = ContextHolder.getAppContext();
        if (context != null) {
            context.setTheme(themeRes);
        }
        BrowserSettings.getInstance().applyTheme(themeRes);
    }

    public void scheduleImageQualityUpdate(int quality) {
        mainHandler.sendEmptyMessage(4);
    }

    /**
     * With a single instance only this one's map is checked; otherwise every instance is searched
     * under the class lock and the first hit in HashMap iteration order is returned.
     */
    public BrowserPage2 getPageById(int pageId) {
        if (instances.size() == 1) {
            return pagesById.get(pageId);
        }
        synchronized (BrowserWindowManager.class) {
            BrowserPage2 page;
            for (Map.Entry<Context, BrowserWindowManager> entry : instances.entrySet()) {
                page = entry.getValue().pagesById.get(pageId);
                if (page != null) {
                    return page;
                }
            }
            return null;
        }
    }

    /**
     * Adds the frame to the overlay full-size only once; without an overlay the frame is created
     * but stays detached until a later call.
     */
    public void attachFrame() {
        if (frameHost == null) {
            createPageFrame();
        }
        if (overlayContainer != null && frameHost.getParent() == null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            overlayContainer.addView(frameHost, param);
            updateLayout();
        }
    }

    /**
     * A type-1 page is inserted after the current page and shown without loading a URL.
     */
    public void openNewPage() {
        BrowserPage2 page = newPage((byte) 1);
        closePage(page, false);
    }

    /**
     * Works on getInstance() rather than this; when no pages remain, a fresh type-1 page is
     * appended and selected.
     */
    public void closeWindow(int pageId) {
        BrowserWindowManager manager = getInstance();
        if (manager.removePageById(pageId) < 1) {
            manager.createAndActivatePage();
        }
    }

    /**
     * Iterates a copy because destroyPage removes from pages. Dropping hostContext from the map
     * makes the next lookup for it build a new manager.
     */
    public void destroy() {
        ArrayList<BrowserPage2> pageSnapshot = new ArrayList<>();
        pageSnapshot.addAll(pages);
        for (BrowserPage2 page : pageSnapshot) {
            destroyPage(page);
        }
        if (frameHost != null) {
            frameHost.destroy();
        }
        synchronized (BrowserWindowManager.class) {
            instances.remove(hostContext);
        }
        if (functionWindowListener != null) {
            FunctionWindowManager.getInstance().removeListener(functionWindowListener);
            functionWindowListener = null;
        }
    }

    /**
     * Each case reads the setting when the message is handled, so several queued messages all
     * apply the latest value. Other codes, including the 7 sent by schedulePendingAction7, return
     * false so Handler falls back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        Iterator it;
        switch (msg.what) {
            case 1:
                if (getCurrentPage() != null) {
                    getCurrentPage().onMobilePublishingSettingChanged();
                    break;
                }
                break;
            case 2:
                boolean enableProxy = UserSettingManager.getInstance().getBoolean("mKey4EnableX5Proxy", true);
                it = getPages().iterator();
                while (it.hasNext()) {
                    ((BrowserPage2) it.next()).setQProxyEnabled(enableProxy);
                }

                break;
            case 3:
                boolean removeAds = UserSettingManager.getInstance().isAdBlockEnabled();
                it = getPages().iterator();

                while(it.hasNext()) {
                    BrowserPage2 page = (BrowserPage2)it.next();
                    page.setAutoRemoveAdsEnabled(removeAds);
                }
                break;
            case 4:
                int imageQuality = UserSettingManager.getInstance().getInt("KeyImageQualityOption", 1);
                it = getPages().iterator();

                while(it.hasNext()) {
                    BrowserPage2 page = (BrowserPage2)it.next();
                    page.setImageQuality(imageQuality);
                }
                break;
            // Saving passwords is enabled unless the stored option equals 3; the default of 4
            // leaves it enabled.
            case 5:
                it = getPages().iterator();

                while(it.hasNext()) {
                    BrowserPage2 page = (BrowserPage2)it.next();
                    page.setSavePassword(UserSettingManager.getInstance().getInt("setting_key_save_password", 4) != 3);
                }
                break;
            case 6:
                it = getPages().iterator();

                while(it.hasNext()) {
                    BrowserPage2 page = (BrowserPage2)it.next();
                    page.updateUserAgent();
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * The 12-page cap applies only while multi-window is off.
     */
    public boolean isPageLimitReached() {
        return !SearchSettings.getInstance().isMultiWindowEnabled() && pages.size() >= 12;
    }

    /**
     * Shows the same stat and toast as openWindow and insertPage when the cap is hit.
     */
    public boolean checkCanOpen() {
        if (isPageLimitReached()) {
            StatManager.getInstance().statUserAction("AHNG604");
            MttToaster.show(AppResources.Strings.windowLimitReached, 0);
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when currentPageId has no page or the page is no longer listed.
     */
    public int getCurrentPageIndex() {
        BrowserPage2 current = pagesById.get(currentPageId);
        return pages.indexOf(current);
    }

    public int getCurrentPageId() {
        return currentPageId;
    }


    /**
     * insertPage does not show the page, so it is selected explicitly by its id afterwards.
     */
    public BrowserPage2 createAndActivatePage() {
        BrowserPage2 page = newPage((byte) 1);
        insertPage(page, false, true);
        selectPageById(page.getBussinessProxy().getPageId());
        return page;
    }

    public BrowserPage2 newDefaultPage() {
        return newPage((byte) 0);
    }

    /**
     * Returns the live list, not a copy; callers that remove pages while iterating must copy it as
     * destroy does.
     */
    public ArrayList<BrowserPage2> getPages() {
        return pages;
    }

    /**
     * Returns null when the list is empty, even if the frame still holds a page.
     */
    public BrowserPage2 getCurrentPage() {
        if (frameHost == null || pages.size() == 0) {
            return null;
        }
        return frameHost.getCurrentPage();
    }

    public BrowserPage getCurrentWebView() {
        BrowserPage2 page = getCurrentPage();
        return page != null ? page.getCurrentWebView() : null;
    }

    /**
     * Counts the main activity's instance, not necessarily this one.
     */
    public int getPageCount() {
        BrowserWindowManager manager = getInstanceFor(FunctionWindowManager.getInstance().getMainActivity());
        return manager.pages.size();
    }

    public PageFrame getFrame() {
        return frameHost;
    }

    @Deprecated
    public int getPageIdCount() {
        return pagesById.size();
    }

    public void onBeforeSwitch() {
        frameHost.getController().beforeSwitch();
    }

    public void onAfterSwitch() {
        frameHost.getController().afterSwitch();
    }

    public void pauseFrame() {
        if (frameHost != null) {
            frameHost.pause();
        }
    }

    public void resumeFrame() {
        if (frameHost != null) {
            frameHost.resume();
        }
    }

    /**
     * Only dialogs of the current activity are refreshed; those showing also switch skin and
     * redraw, and any exception from reaching their window is ignored.
     */
    public void refreshDialogSkins() {
        DialogManager dialogManager = DialogManager.getInstance();
        Set<SkinDialog> dialogSet = dialogManager.getDialogs(FunctionWindowManager.getInstance().getCurrentActivity());
        if (dialogSet != null) {
            for (SkinDialog dialog : dialogSet) {
                dialog.onSkinChanged();
                if (dialog.isShowing()) {
                    dialog.onSwitchSkin();

                    try {
                        View dialogView = dialog.getWindow().getDecorView();
                        dialogView.invalidate();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
