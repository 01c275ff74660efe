package com.tencent.mtt.video.editor.app.page;

import com.tencent.mtt.browser.window.BrowserPage;

/** A browser page that edits another page's result and is told which page that is. */
public interface EditPage {
    void setPage(BrowserPage page);
}
