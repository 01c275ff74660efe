package com.tencent.mtt.browser.window;

import android.view.View;

/** One page shown in a window: a native page or its placeholder. */
public interface BrowserPage {
    enum PageType { NATIVE, HTML }

    enum SnapshotMode { RESPECT_WIDTH, RESPECT_HEIGHT, RESPECT_BOTH }

    View getPageView();

    String getUrl();

    String getPageTitle();

    void loadUrl(String url);

    void setWebViewClient(BrowserWebViewClient client);

    void preActive();

    void active();

    void preDeactive();

    void deactive();

    void reload();

    boolean isHomePage();

    void onImageLoadConfigChanged();

    void onSkinChanged();

    void playAudio();

    void pauseAudio();

    void destroy();
}
