package com.tencent.mtt.base.webview;

import android.webkit.WebSettings;

/** The settings of a {@link QBWebView}: those of its android.webkit view. */
public class QBWebSettings {
    private final WebSettings settings;

    QBWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    public void setBlocksNetworkImages(boolean block) {
        settings.setBlockNetworkImage(block);
    }
}
