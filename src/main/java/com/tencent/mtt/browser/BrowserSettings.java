package com.tencent.mtt.browser;

import com.tencent.mtt.browser.window.BrowserPage2;

import java.util.ArrayList;

/**
 * Browser-wide state: the open windows and the theme. The web core is the platform's
 * android.webkit, which is ready from the start.
 */
public class BrowserSettings {
    private static final BrowserSettings INSTANCE = new BrowserSettings();

    private final ArrayList<BrowserPage2> pages = new ArrayList<>();
    private int theme;

    public interface WebCoreListener {
        void onWebCorePrepared();
    }

    public static BrowserSettings getInstance() {
        return INSTANCE;
    }

    public boolean isWebCorePrepared() {
        return true;
    }

    public void addWebCoreListener(WebCoreListener listener) {
        listener.onWebCorePrepared();
    }

    public void registerPage(BrowserPage2 page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public void unregisterPage(BrowserPage2 page) {
        pages.remove(page);
    }

    public void applyTheme(int theme) {
        this.theme = theme;
        for (BrowserPage2 page : pages) {
            page.getContext().setTheme(theme);
        }
    }
}
