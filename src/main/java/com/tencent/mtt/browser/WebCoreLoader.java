package com.tencent.mtt.browser;

/** The web core's readiness under the name some pages use: {@link BrowserSettings} (android.webkit is ready from the start). */
public class WebCoreLoader {
    private static final WebCoreLoader INSTANCE = new WebCoreLoader();

    public interface WebCorePreparedListener extends BrowserSettings.WebCoreListener {
    }

    public static WebCoreLoader getInstance() {
        return INSTANCE;
    }

    public boolean isWebCorePrepared() {
        return BrowserSettings.getInstance().isWebCorePrepared();
    }

    public void addWebCorePreparedListener(WebCorePreparedListener listener) {
        BrowserSettings.getInstance().addWebCoreListener(listener);
    }

    /** BrowserSettings tells a listener at once and keeps none, so there is nothing to remove. */
    public void removeWebCorePreparedListener(WebCorePreparedListener listener) {
    }
}
