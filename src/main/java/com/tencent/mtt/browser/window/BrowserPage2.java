package com.tencent.mtt.browser.window;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.nativeframework.NativePageFactory;
import com.tencent.mtt.base.utils.QBUrlUtils;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.ArrayList;

/**
 * One browser window: a stack of pages, of which the current one is shown. Opening a URL puts the
 * page that {@link NativePageFactory} builds for it on top (dropping pages ahead of the current
 * one); going back destroys the top page and shows the one below. The explore service is asked
 * for its layer on each page shown.
 */
public class BrowserPage2 extends FrameLayout implements BrowserWebViewClient, NativePageListener {
    private static int nextPageId = BrowserWindowManager.FIRST_PAGE_ID;

    private final PageFrame frame;
    private final byte type;
    private final ArrayList<BrowserPage> history = new ArrayList<>();
    private int current = -1;
    private boolean active;
    /** The page group (a native page's host) that is active with the current page. */
    private TempLayerWindow group;
    private Context host;
    private final BussinessProxy proxy = new BussinessProxy();

    public static class Factory {
        public static BrowserPage2 create(Context context, PageFrame frame, byte type, int historyStackLimit) {
            return new BrowserPage2(context, frame, type);
        }
    }

    /** The window's own state that the window manager and pages read and set. */
    public class BussinessProxy {
        private final int pageId = nextPageId++;
        private byte windowType;
        private int parentPageId = -1;
        private String appId;
        private String openerUrl;
        private String url;
        private String title;
        private boolean enabled = true;
        private BrowserPage homeWebView;

        public int getPageId() {
            return pageId;
        }

        public void setWindowType(byte windowType) {
            this.windowType = windowType;
        }

        public void setParentPageId(int parentPageId) {
            this.parentPageId = parentPageId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /** The window to show when this one closes: the window it was opened from, else -1. */
        public int getReturnPageId() {
            return windowType == 18 ? parentPageId : -1;
        }

        public String getOpenerUrl() {
            return openerUrl;
        }

        public void setOpenerUrl(String openerUrl) {
            this.openerUrl = openerUrl;
        }

        public void setHomeWebView(BrowserPage page) {
            homeWebView = page;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            BrowserPage2.this.setEnabled(enabled);
        }

        /** Pages may be built off the main thread behind a placeholder while the window is enabled. */
        public boolean canLoadAsync(boolean needsWebCore) {
            return enabled;
        }

        public void updateUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void onHomeTipClick() {
            if (homeWebView != null) {
                showPageAt(history.indexOf(homeWebView));
            }
        }
    }

    public BrowserPage2(Context context, PageFrame frame, byte type) {
        super(context);
        this.frame = frame;
        this.type = type;
    }

    @Override
    public BussinessProxy getBussinessProxy() {
        return proxy;
    }

    @Override
    public void onReceivedTitle(BrowserPage page, String title) {
        if (page == getCurrentWebView()) {
            proxy.title = title;
        }
    }

    /**
     * Builds the page for the URL (a web page for an http(s) URL no extension serves) and puts it
     * on top; false when no page serves the URL.
     */
    public boolean openUrl(UrlRequest request) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return false;
        }
        BrowserPage page = new NativePageFactory().createFromExtension(getContext(), request, request.url, this, this);
        if (page == null && QBUrlUtils.isWebUrl(request.url)) {
            page = new HtmlPage(getContext(), this);
            page.loadUrl(request.url);
        }
        if (page == null) {
            return false;
        }
        while (history.size() > current + 1) {
            history.remove(history.size() - 1).destroy();
        }
        history.add(page);
        showPageAt(history.size() - 1);
        return true;
    }

    /** Swaps the loader's placeholder for the page it built. */
    @Override
    public void onNativePagePrepared(BrowserPage page, BrowserPage hostPage) {
        int index = history.indexOf(hostPage);
        if (index < 0) {
            return;
        }
        history.set(index, page);
        if (index == current && active) {
            hostPage.preDeactive();
            hostPage.deactive();
        }
        removeView(hostPage.getPageView());
        if (index == current) {
            showPage(page);
        }
        hostPage.destroy();
    }

    private void showPageAt(int index) {
        if (index < 0 || index >= history.size()) {
            return;
        }
        BrowserPage old = getCurrentWebView();
        BrowserPage page = history.get(index);
        if (old != null && old != page) {
            if (active) {
                old.preDeactive();
                old.deactive();
            }
            removeView(old.getPageView());
        }
        current = index;
        showPage(page);
        QBContext.getInstance().getService(IExploreServiceZ.class).attachExploreView(page);
    }

    /** Puts the page in view as the current one, with its url and title, and activates it while this window is active. */
    private void showPage(BrowserPage page) {
        addPageView(page);
        proxy.updateUrl(page.getUrl());
        proxy.title = page.getPageTitle();
        if (active) {
            page.preActive();
            page.active();
            showGroup(page);
            SearchController.getInstance().onPageShown(page);
        }
    }

    /** Activates the group of the page shown (after the page), deactivating the one before. */
    private void showGroup(BrowserPage page) {
        TempLayerWindow next = page instanceof NativePage ? ((NativePage) page).getHost() : null;
        if (next == group) {
            return;
        }
        if (group != null) {
            group.groupDeActive();
        }
        group = next;
        if (next != null) {
            next.groupActive();
        }
    }

    private void addPageView(BrowserPage page) {
        View view = page.getPageView();
        if (view != null && view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Puts the page after the one shown, destroying the pages that were ahead of it. */
    public void addPage(BrowserPage page) {
        while (history.size() > current + 1) {
            history.remove(history.size() - 1).destroy();
        }
        history.add(page);
    }

    /** Shows the page after the one shown; false when there is none. */
    public boolean goForward() {
        if (current + 1 >= history.size()) {
            return false;
        }
        showPageAt(current + 1);
        return true;
    }

    /** Puts the page at index (0..size), under the pages from there on; the page shown stays. */
    public void insertPage(BrowserPage page, int index) {
        index = Math.max(0, Math.min(index, history.size()));
        history.add(index, page);
        if (index <= current) {
            current++;
        }
    }

    /** Takes the page out (the one below shows when it was in front) and destroys it. */
    public void removePage(BrowserPage page) {
        int index = history.indexOf(page);
        if (index < 0) {
            return;
        }
        if (index == current && current > 0) {
            showPageAt(current - 1);
        } else if (index == current && history.size() > 1) {
            showPageAt(1);
        } else if (index == current) {
            removeView(page.getPageView());
        }
        history.remove(index);
        if (index < current) {
            current--;
        } else if (current >= history.size()) {
            current = history.size() - 1;
        }
        page.destroy();
    }

    public int getCurrentIndex() {
        return current;
    }

    public BrowserPage getCurrentWebView() {
        return current >= 0 && current < history.size() ? history.get(current) : null;
    }

    public boolean canGoBack() {
        return current > 0;
    }

    /**
     * Back: a native page on top that has an overlay takes it (hasOverlay); else back inside the top page while it
     * can go back; else destroys it and shows the previous one; false when there is none.
     */
    public boolean internalBack(boolean fromUser) {
        BrowserPage shown = getCurrentWebView();
        if (fromUser && shown instanceof NativePage && ((NativePage) shown).hasOverlay()) {
            return true;
        }
        if (shown != null && shown.canGoBack()) {
            shown.back(fromUser);
            return true;
        }
        if (!canGoBack()) {
            return false;
        }
        BrowserPage top = getCurrentWebView();
        showPageAt(current - 1);
        history.remove(top);
        top.destroy();
        return true;
    }

    /** Back in this window: the previous page, else the host's back (closing the window, or leaving). */
    public void back(boolean fromUser) {
        MainActivity main = FunctionWindowManager.getInstance().getMainActivity();
        if (!internalBack(fromUser) && main != null) {
            main.onBackPressed();
        }
    }

    public void clearHistory() {
        BrowserPage page = getCurrentWebView();
        for (BrowserPage other : new ArrayList<>(history)) {
            if (other != page) {
                history.remove(other);
                other.destroy();
            }
        }
        current = page == null ? -1 : 0;
    }

    /** Whether this window has a home page that another page now hides. */
    public boolean preIsHideHomePage() {
        return proxy.homeWebView != null && getCurrentWebView() != proxy.homeWebView;
    }

    public boolean isHomePage() {
        BrowserPage page = getCurrentWebView();
        return page == null || page.isHomePage();
    }

    public void restoreState(String url, Bundle state) {
        openUrl(new UrlRequest(url).setExtras(state));
    }

    public View getView() {
        return this;
    }

    public void setHost(Context context) {
        host = context;
    }

    public void active() {
        active = true;
        BrowserPage page = getCurrentWebView();
        if (page != null) {
            page.preActive();
            page.active();
            showGroup(page);
        }
        SearchController.getInstance().onPageShown(page);
    }

    public void deActive() {
        BrowserPage page = getCurrentWebView();
        if (active && page != null) {
            page.preDeactive();
            page.deactive();
        }
        showGroup(null);
        active = false;
    }

    public void onDestory() {
        deActive();
        for (BrowserPage page : history) {
            page.destroy();
        }
        history.clear();
        current = -1;
        removeAllViews();
    }

    public void refresh(boolean expiredOnly) {
        BrowserPage page = getCurrentWebView();
        if (page != null && !expiredOnly) {
            page.reload();
        }
    }

    public void notifySkinChanged() {
        for (BrowserPage page : history) {
            page.onSkinChanged();
        }
    }

    public void doSkinChange(String skin) {
        notifySkinChanged();
    }

    public void onImageLoadConfigChanged() {
        for (BrowserPage page : history) {
            page.onImageLoadConfigChanged();
        }
    }

    public void onPauseAudio() {
        BrowserPage page = getCurrentWebView();
        if (page != null) {
            page.pauseAudio();
        }
    }

    public void onPlayAudio() {
        BrowserPage page = getCurrentWebView();
        if (page != null) {
            page.playAudio();
        }
    }

    // The settings below apply to web views; a window of native pages holds none.
    public void onMobilePublishingSettingChanged() {
    }

    public void setQProxyEnabled(boolean enabled) {
    }

    public void setAutoRemoveAdsEnabled(boolean enabled) {
    }

    public void setImageQuality(int quality) {
    }

    public void setSavePassword(boolean save) {
    }

    public void updateUserAgent() {
    }
    /** The web core of the current page: 0 the system web view; -1 none (a native page, or no page). */
    public int coreMode() {
        BrowserPage page = getCurrentWebView();
        return page != null && page.isPage(BrowserPage.PageType.HTML) ? 0 : -1;
    }

    /** Opens the URL in this window (the byte says where the load comes from). */
    public void loadUrl(String url, byte from) {
        openUrl(new UrlRequest(url));
    }

    /** Drops the pages of this URL from the history, but the one shown. */
    public void removeHistoryItemByUrl(String url) {
        BrowserPage shown = getCurrentWebView();
        for (BrowserPage page : new ArrayList<>(history)) {
            if (page != shown && TextUtils.equals(page.getUrl(), url)) {
                history.remove(page);
                page.destroy();
            }
        }
        current = history.indexOf(shown);
    }
}
