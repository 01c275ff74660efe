/*
 * Plug-in contract that SnifferEngine calls on page-finished and back/forward events; handlePage
 * runs only after canHandle returns true for the URL.
 */
package com.tencent.mtt.external.sniffer.facade;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.BrowserPage;

@Extension
public interface ISnifferExtension {
    boolean canHandle(String url);

    void handlePage(WebError error, String url);

    void onNavigationChanged(BrowserPage from, BrowserPage to);
}
