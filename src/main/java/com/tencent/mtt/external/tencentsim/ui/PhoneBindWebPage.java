package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.nativeframework.NativePageChromeExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.webview.QBWebChromeClient;
import com.tencent.mtt.base.webview.QBWebSettings;
import com.tencent.mtt.base.webview.QBWebView;
import com.tencent.mtt.base.webview.QBWebViewClient;
import com.tencent.mtt.browser.WebCoreLoader;
import com.tencent.mtt.browser.bra.addressbar.AddressBarDataSource;
import com.tencent.mtt.browser.setting.manager.SkinManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.setting.facade.IImgLoadService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

public class PhoneBindWebPage extends NativePage {

    private QBWebView webView;
    private String currentUrl;
    /**
     * destroy sets this and loadUrl checks it.
     */
    private boolean destroyed;
    /**
     * Guards updatePadding so the web view setup runs only once.
     */
    private boolean webInitialized;
    /**
     * onSkinChanged sets this, and refreshSkin clears it after switching the web view's skin.
     */
    private boolean webViewSkinDirty;
    /**
     * This is the first source getRestoreUrl checks.
     */
    private UrlRequest restoreParams;

    /**
     * Uses the sim page title string as the header title.
     */
    public PhoneBindWebPage(Context context, UrlRequest restoreParams, TempLayerWindow windowLayer) {
        this(context, restoreParams, windowLayer,
                ResourceUtils.getString(com.quadevo.facechanger.R.string.sim_page_title));
    }

    public PhoneBindWebPage(Context context, UrlRequest restoreParams, TempLayerWindow windowLayer,
                            String title) {
        super(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), windowLayer);
        addressBarDataSource = new AddressBarDataSource();
        addressBarDataSource.setDisplayStyle(4);
        addressBarDataSource.extraData = null;
        this.restoreParams = restoreParams;
        QBLinearLayout rootLayout = new QBLinearLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout);

        // 标题栏
        SimHeaderBar headerBar = new SimHeaderBar(context, title);
        rootLayout.addView(headerBar);

        // 网页
        webView = new QBWebView(getContext(), true);
        // Zero height with weight 1 makes the web view fill the space below the header.
        webView
                .setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootLayout.addView(webView);
    }

    /**
     * Does the one-time web view setup: clients, address bar and overscroll options, activation,
     * then the current skin and image settings. loadUrl calls it only once the web core is
     * prepared.
     */
    private void updatePadding() {
        if (webInitialized) {
            return;
        }
        webInitialized = true;
        webView.prepare();
        webView.setWebChromeClient(new QBWebChromeClient(webView,
                3,
                new NativePageChromeExtension(webView)));
        webView.setWebViewClient(new QBWebViewClient() {
            @Override
            public void onReceivedError(QBWebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(QBWebView view, String url) {
                if (url.startsWith("qb://")) {
                    new UrlRequest(url).setOpenType(1).setFromWhere((byte) 0).setNeedAnimation(true).open();
                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(QBWebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(QBWebView view, String url,
                                        Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // The address bar and overscroll options need the underlying view, so they are skipped
        // when getRealWebView returns null.
        if (webView.getRealWebView() != null) {
            webView.getRealWebView().setAddressbarDisplayMode(
                    1, false, true);
            com.tencent.mtt.browser.overscroll.handler.OverScrollHandler oshTop = new com.tencent.mtt.browser.overscroll.handler.OverScrollHandler(
                    webView.getRealWebView(), true, true);
            com.tencent.mtt.browser.overscroll.handler.OverScrollHandler oshBottom = new com.tencent.mtt.browser.overscroll.handler.OverScrollHandler(
                    webView.getRealWebView(), false, true);
            webView.getRealWebView().setOverScrollParams(
                    2, 0, 0, 0, 1073741823,
                    0, null, oshTop, oshBottom);
        }

        webView.activate();
        // The float-video misc method is called with enable=true only when isX5Core is true and
        // the underlying view exists.
        if (webView.isX5Core() && webView.getRealWebView() != null) {
            Bundle data = new Bundle();
            data.putBoolean("enable", true);
            webView.getX5WebView().getX5WebViewExtension()
                    .invokeMiscMethod("setFloatVideoEnabled", data);
        }
        // refreshSkin switches the web view's skin only if webViewSkinDirty is set.
        refreshSkin();
        onImageLoadConfigChanged();
    }

    @Override
    public void destroy() {
        if (webView != null) {
            // destroyed is set only when a web view exists to destroy.
            destroyed = true;
            webView.destroy();
        }
    }

    @Override
    public String getPageTitle() {
        return "腾讯王卡";
    }

    @Override
    public String getRestoreUrl() {
        // Prefers the restore request's URL, then the last resolved URL, and returns null if
        // neither is set.
        if (restoreParams != null && !TextUtils.isEmpty(restoreParams.url)) {
            return restoreParams.url;
        }

        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        }

        return null;
    }

    @Override
    public void loadUrl(String url) {
        if (destroyed) {
            return;
        }

        // The host must be a TencentSimPageGroup. If the resolved URL is null, nothing loads.
        currentUrl = ((TencentSimPageGroup) getHost()).resolveUrl(url);
        if (currentUrl != null) {
            if (WebCoreLoader.getInstance().isWebCorePrepared()) {
                updatePadding();
                webView.loadUrl(currentUrl);
            } else {
                // When the core is not ready, loading waits for its prepared event. The listener
                // removes itself so it runs once, and it loads currentUrl as of that moment, so a
                // later loadUrl call replaces the pending target.
                WebCoreLoader.getInstance().addWebCorePreparedListener(new WebCoreLoader.WebCorePreparedListener() {

                            @Override
                            public void onWebCorePrepared() {
                                WebCoreLoader.getInstance().removeWebCorePreparedListener(this);
                                updatePadding();
                                webView.loadUrl(currentUrl);
                            }

                        });
            }
        }
    }

    @Override
    public boolean isBottomBarHidden() {
        return true;
    }

    @Override
    public void onImageLoadConfigChanged() {
        // Copies the service's image-loading choices into the web settings. Nothing changes when
        // the service or the settings are unavailable.
        IImgLoadService s = QBContext.getInstance().getService(IImgLoadService.class);
        if (s != null) {
            QBWebSettings wvs = webView.getSettings();
            if (wvs != null) {
                wvs.setLoadsImagesAutomatically(s.shouldLoadImages());
                wvs.setBlocksNetworkImages(s.shouldBlockNetworkImages());
            }
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Defers the web view's skin switch until refreshSkin runs.
        webViewSkinDirty = true;
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();

        // Switches to the current night-mode state only when a skin change is pending, then clears
        // the flag.
        if (webView != null && webViewSkinDirty) {
            webView.switchSkin(SkinManager.getInstance().isNightMode(), false);
            webViewSkinDirty = false;
        }
    }

    @Override
    public boolean isFloating() {
        return true;
    }

}
