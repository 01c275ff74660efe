package com.tencent.mtt.external.audiofm.ui.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.base.page.WebError;
import com.tencent.mtt.external.audiofm.data.AudioDataListener;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmBasePage;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;

/**
 * The web content of an FM home tab (shelf, classify): an android.webkit page of the tab's address. A tab in the
 * background loads when it is preloaded or first shown. Load events go to the {@link #listener}, the loading state
 * to the {@link #callback}. The host page is the FM page the tab belongs to. Embedded in an FM page of its own
 * ({@link #setPageListener}), it tells that page the title and the failed loads, and the bar attached to its
 * {@link #playerController} the address of the page shown.
 */
public class AudioFmPlayerView extends WebError {
    public AudioDataListener listener;
    public ContentViewListener callback;
    public final PlayerController playerController = new PlayerController();
    public final Context hostContext;
    final String url;
    private boolean loaded;
    private boolean embedded;
    private AudioFmBasePage page;

    /** Tells the bar attached to it (see {@link AudioBaseBar#attachController}) the address of the page shown. */
    public static class PlayerController {
        private AudioBaseBar bar;

        public void setBar(AudioBaseBar bar) {
            this.bar = bar;
        }

        void onPageShown(String url) {
            if (bar != null) {
                bar.targetUrl = url;
            }
        }
    }

    public AudioFmPlayerView(Context context, String url, AudioFMPage hostPage, boolean background) {
        this(context, url, hostPage, background, false);
    }

    /** Embedded in a page of its own, the view loads what that page gives it (see {@link #setEmbedMode}). */
    public AudioFmPlayerView(Context context, String url, AudioFMPage hostPage, boolean background, boolean embedded) {
        super(context);
        this.embedded = embedded;
        this.url = url;
        this.hostContext = context;
        final WebView web = getX5WebView().getWebView();
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (listener != null) {
                    listener.onLoadStarted(AudioFmPlayerView.this);
                }
                if (callback != null) {
                    callback.setTabLoading(1, true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (listener != null) {
                    listener.onLoadCompleted(AudioFmPlayerView.this, pageUrl);
                    listener.onLoadFinished(AudioFmPlayerView.this, pageUrl);
                }
                if (callback != null) {
                    callback.setTabLoading(1, false);
                }
                playerController.onPageShown(pageUrl);
                if (page != null) {
                    page.setTitle(view.getTitle());
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onLoadFailed(AudioFmPlayerView.this, errorCode, description, failingUrl);
                }
                if (callback != null) {
                    callback.setTabLoading(1, false);
                }
                if (page != null) {
                    page.onReceivedError(new com.tencent.mtt.base.web.WebError(view), errorCode, description, failingUrl);
                    page.onLoadFailed(errorCode, description, failingUrl);
                }
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (listener != null) {
                    listener.onIconLoaded(AudioFmPlayerView.this, view.getUrl(), icon);
                }
            }
        });
        if (!background) {
            load();
        }
    }

    private void load() {
        if (!loaded && !embedded && !TextUtils.isEmpty(url)) {
            loaded = true;
            getX5WebView().getWebView().loadUrl(url);
        }
    }

    /** Embedded in a page of its own (not a tab), the view loads what the page gives it instead of its tab's address. */
    public void setEmbedMode(boolean embedded) {
        this.embedded = embedded;
    }

    public void setPageListener(AudioFmBasePage page) {
        this.page = page;
    }

    public void loadUrl(String pageUrl) {
        loaded = true;
        getX5WebView().getWebView().loadUrl(pageUrl);
    }

    /** With true, loads now even while the tab is in the background. */
    public void setPreload(boolean preload) {
        if (preload) {
            load();
        }
    }

    /** With true, a copy in the cache is shown before the network is asked. */
    public void setUseCache(boolean useCache) {
        getX5WebView().getWebView().getSettings().setCacheMode(useCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
    }

    /** The tab became the one shown: loads if it has not. */
    public void onTabShown() {
        load();
    }

    public void switchSkin() {
        invalidate();
    }

    /** The image setting changed: the page is loaded again to follow it. */
    public void refreshImages() {
        if (loaded) {
            getX5WebView().getWebView().reload();
        }
    }

    public void release() {
        WebView web = getX5WebView().getWebView();
        web.stopLoading();
        web.destroy();
    }
}
