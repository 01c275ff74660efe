package com.tencent.mtt.browser.window.templayer;

import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.BrowserPage;

/** A page of a temp layer window that shows its failed loads in an error page. */
public interface TemplayerPage extends BrowserPage {
    WebError getErrorPage();
}
