/*
 * Binds one QBWebView to the page contract. The constructor prepares the web view, installs a
 * client that keeps url and title in step with navigation and reports the title to the window when
 * a load finishes, and a listener that turns web downloads into download tasks. Most page calls
 * delegate to the platform WebView reached through webView(). Besides url, title and the wrapper,
 * the page keeps only its active flag. The window may be swapped at any time by setWebViewClient,
 * and the callbacks always read the current one.
 */
package com.tencent.mtt.browser.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.webview.QBWebView;
import com.tencent.mtt.base.webview.QBWebViewClient;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.security.PageSecurityCheck;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

/**
 * A web page in a window: an http(s) URL loaded by a {@link QBWebView} (android.webkit). It tells
 * its window the page's URL and title; back goes back in the page's own history first. A wrapper
 * view given to the page holds the web view. Each page it loads is checked for safety ({@link PageSecurityCheck}).
 * A download the page starts goes to the download service, which asks the user first (the download dialog).
 */
public class HtmlPage extends FrameLayout implements BrowserPage {
    /**
     * The wrapper the page owns; webView() reaches the platform WebView inside it for history and
     * pause calls.
     */
    private final QBWebView webView;
    /**
     * Not final: setWebViewClient replaces it, and the callbacks read HtmlPage.this.window so they
     * report to whichever window is set at that moment.
     */
    private BrowserWebViewClient window;
    private String url;
    /**
     * Cleared whenever a load starts, so getPageTitle falls back to the URL until the document's
     * title arrives.
     */
    private String title;
    private boolean active;
    private ViewGroup wrapperView;

    public HtmlPage(Context context, BrowserWebViewClient window) {
        super(context);
        this.window = window;
        webView = new QBWebView(context, false);
        webView.prepare();
        webView.setWebViewClient(new QBWebViewClient() {
            @Override
            public void onPageStarted(QBWebView view, String started, Bitmap favicon) {
                // loadUrl has already stored and checked its URL, so the start of that same load
                // is not checked twice; a redirect or a link to a different URL is checked.
                // TextUtils.equals also treats two nulls as equal.
                if (!TextUtils.equals(started, url)) {
                    checkSecurity(started);
                }
                url = started;
                title = null;
            }

            @Override
            public void onPageFinished(QBWebView view, String finished) {
                url = finished;
                // The title is read from the platform WebView only when a load finishes; if it is
                // empty, getPageTitle hands the window the URL instead.
                title = webView().getTitle();
                // With no window set, the title is only kept here.
                if (HtmlPage.this.window != null) {
                    HtmlPage.this.window.onReceivedTitle(HtmlPage.this, getPageTitle());
                }
            }
        });
        webView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String link, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                DownloadInfo info = new DownloadInfo();
                info.url = link;
                // Guessed from the link, the Content-Disposition header and the MIME type; for
                // example, a link ending in report.pdf with no disposition gives report.pdf.
                info.fileName = URLUtil.guessFileName(link, contentDisposition, mimeType);
                info.fileSize = contentLength;
                info.mimeType = mimeType;
                info.mWebTitle = getPageTitle();
                info.hasChooserDlg = true;
                QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(info);
            }
        });
        // The web view fills the page until addWrapperView moves it into a wrapper.
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every history, reload, scroll and pause call goes through this platform WebView, reached by
     * way of the X5 interface.
     */
    private WebView webView() {
        return webView.getX5WebView().getWebView();
    }

    @Override
    public View getPageView() {
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /** The document's title, else its URL. */
    @Override
    public String getPageTitle() {
        // Example: between onPageStarted and onPageFinished title is null, so the window is shown
        // the URL.
        return TextUtils.isEmpty(title) ? url : title;
    }

    @Override
    public void loadUrl(String url) {
        // Stored before the check so the onPageStarted for this same load sees an equal URL and
        // skips a second check.
        this.url = url;
        checkSecurity(url);
        webView.loadUrl(url);
    }

    private void checkSecurity(String pageUrl) {
        // The window is passed only when it is a BrowserPage2; otherwise the check runs with null
        // for it.
        PageSecurityCheck.start(FunctionWindowManager.getInstance().getMainActivity(),
                window instanceof BrowserPage2 ? (BrowserPage2) window : null, pageUrl);
    }

    @Override
    public void setWebViewClient(BrowserWebViewClient client) {
        window = client;
    }

    @Override
    public void preActive() {
    }

    @Override
    public void active() {
        active = true;
        webView.activate();
    }

    @Override
    public void preDeactive() {
    }

    @Override
    public void deactive() {
        active = false;
        // Pauses the platform WebView directly each time the page leaves the front.
        webView().onPause();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reload() {
        webView().reload();
    }

    @Override
    public void stopLoading() {
        webView().stopLoading();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public boolean canGoBack() {
        return webView().canGoBack();
    }

    @Override
    public void back(boolean backToInterceptor) {
        // backToInterceptor is ignored; back always steps the WebView's own history, and
        // BrowserPage2 calls it only when canGoBack is true.
        webView().goBack();
    }

    @Override
    public boolean canGoForward() {
        return webView().canGoForward();
    }

    @Override
    public void forward() {
        webView().goForward();
    }

    @Override
    public boolean isPage(PageType type) {
        return type == PageType.HTML;
    }

    /** A web page can be bookmarked (1). */
    @Override
    public boolean can(int code) {
        return code == 1;
    }

    @Override
    public int getWebviewScrollY() {
        return webView().getScrollY();
    }

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public void addWrapperView(ViewGroup root, FrameLayout.LayoutParams params) {
        // Moves the web view out of this page and to the bottom (index 0) of the wrapper, so the
        // wrapper's other children draw above it; the wrapper then takes the web view's place
        // here, with the caller's layout params.
        removeView(webView);
        root.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(wrapperView = root, params);
    }

    @Override
    public ViewGroup getWrapperView() {
        return wrapperView;
    }

    @Override
    public IX5WebView getIX5WebView() {
        return webView.getX5WebView();
    }
}
