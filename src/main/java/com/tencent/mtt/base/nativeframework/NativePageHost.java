package com.tencent.mtt.base.nativeframework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWebViewClient;

/**
 * The placeholder a {@link NativePageLoader} shows while it builds the real page. What is asked of
 * it meanwhile (client, URL, activation, destruction) is kept for the loader to replay. With a
 * delayed load, the page is built only once the placeholder is activated.
 */
public class NativePageHost extends FrameLayout implements BrowserPage {
    private final NativePageLoader loader;
    private final String url;
    private final ProgressBar progress;

    boolean creationDeferred;
    boolean destroyed;
    boolean activated;
    BrowserWebViewClient pendingWebViewClient;
    String pendingUrl;
    private boolean asyncAllowed = true;

    public NativePageHost(Context context, NativePageLoader loader, BrowserWebViewClient client, String url) {
        super(context);
        this.loader = loader;
        this.url = url;
        this.pendingWebViewClient = client;
        progress = new ProgressBar(context);
        addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setDelayLoad(boolean delay) {
        creationDeferred = delay;
    }

    public void setAsyncAllowed(boolean allowed) {
        asyncAllowed = allowed;
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getPageView() {
        return this;
    }

    @Override
    public String getUrl() {
        return pendingUrl != null ? pendingUrl : url;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public void loadUrl(String url) {
        pendingUrl = url;
    }

    @Override
    public void setWebViewClient(BrowserWebViewClient client) {
        pendingWebViewClient = client;
    }

    @Override
    public void preActive() {
    }

    /** Activation releases a delayed build. */
    @Override
    public void active() {
        activated = true;
        if (creationDeferred) {
            creationDeferred = false;
            loader.flushPending();
        }
    }

    @Override
    public void preDeactive() {
    }

    @Override
    public void deactive() {
        activated = false;
    }

    @Override
    public void reload() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
