package com.tencent.mtt.browser.window;

/**
 * The window that hosts a page (a {@link BrowserPage2}): pages report their URL and title to it.
 */
public interface BrowserWebViewClient extends WindowParams {
    BrowserPage2.BussinessProxy getBussinessProxy();

    void onReceivedTitle(BrowserPage page, String title);
}
